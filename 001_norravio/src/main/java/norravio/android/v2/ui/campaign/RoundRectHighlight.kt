/*
 * Holds the rectangle and corner radius that NewbieGuideLayout draws as its clear highlight.
 */
package norravio.android.v2.ui.campaign

import android.graphics.RectF

class RoundRectHighlight(val rect: RectF, val cornerRadius: Float)
