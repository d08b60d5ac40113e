/*
 * Sends the account report request off the main thread and passes each stage back to
 * AccountReportActivity. Loading is shown before the call and hidden before either the success
 * dialog or the failure callback. The activity is held weakly, so every callback first checks that
 * it still exists and is not finishing, and returns early otherwise.
 */
package norravio.android.v2.ui.accountreport

import java.lang.ref.WeakReference
import norravio.android.connection.AccountApi
import norravio.android.task.SafeAsyncTask

/**
 * 账号申请注销的task
 * 进行网络请求，并对结果进行处理
 */
internal class AccountReportTask(activity: AccountReportActivity) : SafeAsyncTask<Int, Void, Boolean>() {
    val activityRef = WeakReference(activity)

    override fun onPreExecute() {
        super.onPreExecute()
        val activity = activityRef.get() ?: return
        if (activity.isFinishingOrDestroyed) return

        activity.showLoading()
    }

    override fun runTask(vararg params: Int?): Boolean {
        // The caller must pass a non-null reason code as the first argument; with no argument or a
        // null one, the indexing or the !! throws.
        val reportReason = params[0]!!
        return AccountApi.reportAccount(reportReason)
    }

    override fun onResult(result: Boolean?) {
        super.onResult(result)
        val activity = activityRef.get() ?: return
        if (activity.isFinishingOrDestroyed) return

        activity.hideLoading()
        activity.showReportSucceedDialog()
    }

    /**
     * Returns true only after handing the exception to the activity; with no live activity it
     * returns false.
     */
    override fun isErrorHandled(e: Exception?): Boolean {
        val activity = activityRef.get() ?: return false
        if (activity.isFinishingOrDestroyed) return false

        activity.hideLoading()
        activity.onReportFailed(e!!)
        return true
    }

}
