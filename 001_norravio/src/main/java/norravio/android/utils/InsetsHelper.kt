/*
 * Keeps a view's padding or margins offset by window insets. On the first call, applyPadding and
 * applyMargin save the view's starting values in a view tag. They then install an insets listener
 * that adds the selected sides of the requested inset types to those saved values, so repeated
 * dispatches or calls never stack insets. The handleInsets overloads and the reset functions all
 * route through these two, and the file also carries string helpers unrelated to insets.
 */
package norravio.android.utils

import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import norravio.android.R

fun View.applyPadding(
    left: Boolean = false,
    top: Boolean = false,
    right: Boolean = false,
    bottom: Boolean = false,
    type: Int = WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
) {
    // the padding from before any insets, kept so that a later apply or reset starts from it
    val defPadding = getTag(R.id.insets_base_padding) as Bounds? ?: readPadding().also { setTag(R.id.insets_base_padding, it) }

    // Each call replaces any insets listener set earlier on this view, so applyPadding and
    // applyMargin cannot both stay active on one view. For example, a base top padding of 8 with a
    // 24px top inset and top=true gives 32, and the next dispatch starts again from 8.
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insetCompat ->
        val insets = insetCompat.getInsets(type)
        v.setPadding(
            defPadding.left + if (left) insets.left else 0,
            defPadding.top + if (top) insets.top else 0,
            defPadding.right + if (right) insets.right else 0,
            defPadding.bottom + if (bottom) insets.bottom else 0
        )
        // The insets are returned unconsumed, so they keep propagating.
        insetCompat
    }
}

fun View.applyMargin(
    left: Boolean = false,
    top: Boolean = false,
    right: Boolean = false,
    bottom: Boolean = false,
    type: Int = WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
) {
    // The margin base is cached under its own tag, so padding and margin bases are tracked
    // separately.
    val defMargins = getTag(R.id.insets_base_margin) as Margins? ?: this.readMargin().also { setTag(R.id.insets_base_margin, it) }

    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insetCompat ->
        val insets = insetCompat.getInsets(type)
        // The view's layout params must be MarginLayoutParams, because the cast inside
        // updateLayoutParams throws otherwise.
        v.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            this.leftMargin = defMargins.left + if (left) insets.left else 0
            this.topMargin = defMargins.top + if (top) insets.top else 0
            this.rightMargin = defMargins.right + if (right) insets.right else 0
            this.bottomMargin = defMargins.bottom + if (bottom) insets.bottom else 0
        }
        insetCompat
    }
}

private data class Margins(val left: Int, val top: Int, val right: Int, val bottom: Int)

private fun View.readPadding(): Bounds {
    return Bounds(paddingLeft, paddingTop, paddingRight, paddingBottom)
}

private fun View.readMargin(): Margins {
    // Views whose params carry no margins get a zero base.
    return if (layoutParams !is ViewGroup.MarginLayoutParams) {
        Margins(0, 0, 0, 0)
    } else {
        (layoutParams as ViewGroup.MarginLayoutParams).let {
            Margins(it.leftMargin, it.topMargin, it.rightMargin, it.bottomMargin)
        }
    }
}

/**
 * These overloads leave the remaining sides false and keep the default inset types. For example,
 * handleInsetsPadding(true, true) pads only the left and top.
 */
fun View.handleInsetsPadding(left: Boolean) = applyPadding(left)

fun View.handleInsetsPadding(left: Boolean, top: Boolean) = applyPadding(left, top)

fun View.handleInsetsPadding(left: Boolean, top: Boolean, right: Boolean) = applyPadding(left, top, right)

fun View.handleInsetsPadding(
    left: Boolean,
    top: Boolean,
    right: Boolean,
    bottom: Boolean
) = applyPadding(left, top, right, bottom)

fun View.handleInsetsMargin(left: Boolean) = applyMargin(left)

fun View.handleInsetsMargin(left: Boolean, top: Boolean) = applyMargin(left, top)

fun View.handleInsetsMargin(left: Boolean, top: Boolean, right: Boolean) = applyMargin(left, top, right)

fun View.handleInsetsMargin(
    left: Boolean,
    top: Boolean,
    right: Boolean,
    bottom: Boolean
) = applyMargin(left, top, right, bottom)

/**
 * A reset installs a listener with every side off, so the next dispatch restores the saved base;
 * the base tag itself is kept.
 */
fun View.resetPadding() = applyPadding()

fun View.resetMargin() = applyMargin()

// Decodes a string by XOR-ing its characters with two alternating keys, from the end backwards.
fun Any.decryptInsets(): String {
    // A receiver that isn't a String makes this cast throw. For a length of 3, indices 2 and 1
    // take the two keys, then index 0 takes the first key and the loop breaks.
    val codes = CharArray((this as String).length)
    var i = codes.size - 1

    while (i >= 0) {
        codes[i] = (this[i].code xor 0x63).toChar()
        if (i - 1 < 0) {
            break
        }
        codes[i - 1] = (this[i - 1].code xor 0x30).toChar()
        i -= 2
    }

    return String(codes)
}

/** Hidden-string helpers: each hands its argument back unchanged. */
object InsetsHelper {
    /**
     * A null or non-String argument makes the cast throw.
     */
    @JvmStatic
    fun decodeString(s: Any?): String = s as String

    @JvmStatic
    fun decrypt(s: Any?): String = s as String
}
