/*
 * Hands out ReportAccountConfirmDialog instances from one shared factory object; each createDialog
 * call builds a fresh dialog with no confirm listener set.
 */
package norravio.android.v2.ui.accountreport

class ConfirmDialogFactory private constructor() {
    fun createDialog(): ReportAccountConfirmDialog {
        val dialog = ReportAccountConfirmDialog()
        return dialog
    }

    companion object {
        private val instance: ConfirmDialogFactory = ConfirmDialogFactory()

        fun getInstance(): ConfirmDialogFactory {
            return instance
        }
    }
}
