/*
 * One-method callback the password dialog runs on confirm, before dismissal.
 */
package norravio.android.v2.ui.pdf

interface ConfirmCallback {
    fun onConfirm()
}
