/*
 * Creates a new ArrowTipDialog on each call, callable statically from Java.
 */
package norravio.android.fragment

import kotlin.jvm.JvmStatic

object DialogFactory {
    @JvmStatic
    fun newDialog(): ArrowTipDialog {
        return ArrowTipDialog()
    }
}
