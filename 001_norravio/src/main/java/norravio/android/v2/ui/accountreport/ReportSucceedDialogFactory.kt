/*
 * Creates a success dialog that cannot be cancelled by pressing back or tapping outside it.
 */
package norravio.android.v2.ui.accountreport

object ReportSucceedDialogFactory {

  fun create(): ReportSucceedDialog {
    return ReportSucceedDialog().run {
      isCancelable = false
      this
    }
  }
}
