/*
 * Non-instantiable holder whose companion returns a new PasswordDialog per call.
 */
package norravio.android.v2.ui.pdf

class DialogFactory private constructor() {
    companion object {
        fun createDialog(): PasswordDialog {
            return PasswordDialog()
        }
    }
}
