/*
 * Builds a new ReportConfirmDialog with no confirm listener attached yet.
 */
package norravio.android.v2.ui.accountreport

object ReportConfirmDialogFactory {
    fun create(): ReportConfirmDialog {
        return ReportConfirmDialog()
    }
}
