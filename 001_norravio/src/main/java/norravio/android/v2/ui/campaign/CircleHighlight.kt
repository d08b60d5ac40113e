/*
 * Describes a circular highlight by its center point and integer radius.
 */
package norravio.android.v2.ui.campaign

import android.graphics.Point

class CircleHighlight(
    val center: Point,
    val radius: Int
)
