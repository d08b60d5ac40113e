package norravio.android.common.utils

import android.graphics.Paint

/**
 * Paints of the app's hand-drawn views.
 */
object DrawUtils {

    @JvmStatic
    fun getStrokePaint(style: Paint.Style, strokeWidth: Float): Paint =
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.style = style
            this.strokeWidth = strokeWidth
        }

    /** A new anti-aliased paint on each use, so each layer can set its own mode. */
    @JvmStatic
    val btPaint: Paint
        get() = Paint(Paint.ANTI_ALIAS_FLAG)
}
