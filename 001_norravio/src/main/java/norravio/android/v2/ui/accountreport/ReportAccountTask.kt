/*
 * Checks an account's status off the main thread while holding its activity only weakly, so the
 * page can be collected during the call. Progress is shown first, then either the success dialog
 * or the error, and each step is skipped once the activity is gone or inactive.
 */
package norravio.android.v2.ui.accountreport

import java.lang.ref.WeakReference
import norravio.android.task.ErrorHandlingTask
import norravio.android.connection.NorravioApi2

internal class ReportAccountTask(accountReportActivity: AccountReportActivity) : ErrorHandlingTask<Int, Void, Boolean>() {

    val activityRef: WeakReference<AccountReportActivity> = WeakReference(accountReportActivity)

    override fun onPreExecute() {
        super.onPreExecute()
        activityRef.get()?.let {
            if (it.isInactive()) return
            it.showProgress()
        }
    }

    override fun runInBackground(vararg articles:Int?): Boolean {
        // Expects execute to receive exactly one non-null Int; the !! throws otherwise.
        return NorravioApi2.checkStatus(articles[0]!!)
    }

    override fun onResult(result:Boolean?) {
        super.onResult(result)
        activityRef.get()?.let{
            if (it.isInactive()) return
            it.hideProgress()
            it.showReportSucceedDialog()
        }
    }

    override fun isErrorHandled(e:Exception?):Boolean {
        activityRef.get()?.let{
            if (it.isInactive()) return false
            it.hideProgress()
            it.showError(e)
            return true
        }
        return false
    }
}
