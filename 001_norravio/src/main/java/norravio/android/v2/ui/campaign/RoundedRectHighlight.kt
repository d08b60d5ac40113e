/*
 * Describes a rounded-rectangle highlight by its float bounds and corner radius.
 */
package norravio.android.v2.ui.campaign

import android.graphics.RectF

class RoundedRectHighlight(
    val rect: RectF,
    val cornerRadius: Float
)
