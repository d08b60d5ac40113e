/*
 * One-method callback run by the password dialog's cancel path.
 */
package norravio.android.v2.ui.pdf

interface CancelCallback {
    fun onCancel()
}
