/*
 * Supplies a new, unconfigured ReportDialogFragment on every call.
 */
package norravio.android.v2.ui.accountreport

object ReportFragmentFactory {

  fun create(): ReportDialogFragment {
    return ReportDialogFragment()
  }

}
