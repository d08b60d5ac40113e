package norravio.android.v2.ui.campaign

import android.graphics.Point

class CircleHighlight(
    val centerPoint: Point,
    val radius: Int
)
