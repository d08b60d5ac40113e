/*
 * Creates LoadingDialog instances from one shared factory. Each dialog is made non-cancelable, so
 * a back press or a touch outside it cannot dismiss it while work runs.
 */
package norravio.android.v2.ui.accountreport

class LoadingDialogFactory private constructor() {
    fun createDialog(): LoadingDialog {
        val dialog = LoadingDialog()
        dialog.isCancelable = false
        return dialog
    }

    companion object {
        private val instance: LoadingDialogFactory = LoadingDialogFactory()

        fun getInstance(): LoadingDialogFactory {
            return instance
        }
    }
}
