/*
 * Loads the share settings of one MetaData and keeps them in a ShareModel. subscribe fetches the
 * PubObject on the io scheduler and wraps it with a display name taken from the path and with the
 * out-of-team flag. The result goes to a ShareObserver on the ui scheduler. The edits below change
 * the held PubObject in place, and their changes are dropped while no object is held.
 */
package norravio.android.v2.ui.share

import io.zalmedor.appchooser.util.schedulers.BaseSchedulerProvider
import norravio.android.v2.data.MetaData
import norravio.android.v2.data.PubObject
import norravio.android.v2.data.PubObjectsDataSource
import norravio.android.v2.ui.base.BaseErrorPresenter

/**
 * 加载文件的共享设置，并保存对话框里所改的设置
 */
class SharePresenter(
    view: ShareView,
    schedulers: BaseSchedulerProvider,
    private val repository: PubObjectsDataSource,
    private val metaData: MetaData
) : BaseErrorPresenter<ShareView>(view, schedulers), ShareActions {

    private val model = ShareModel()

    override fun subscribe() {
        view.setLoadingIndicator(true)
        subscriptions.add(
            repository.getPubObject(metaData)
                .map { pubObject ->
                    PubObjectInternal(displayName(metaData), pubObject.shareOutOfTeamDisabled == true, pubObject)
                }
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(ShareObserver(this))
        )
    }

    fun updateObject(pubObjectInternal: PubObjectInternal) {
        model.pubObjectInternal = pubObjectInternal
    }

    private fun current(): PubObject? = model.pubObjectInternal?.pubObject

    /**
     * Replaces the access level, address list and groups together, dropping null entries, then
     * redraws the link, buttons and expiry.
     */
    override fun showGroups(access: Int, ref: ArrayList<String?>?, group: ArrayList<PubObject.Group?>?) {
        val pubObject = current() ?: return
        pubObject.acl = access
        pubObject.aclist = ref?.filterNotNull()
        pubObject.groups = group?.filterNotNull()
        view.showPubObject(pubObject)
    }

    override fun setLoading(loadStatus: Boolean) {
        view.setLoadingIndicator(loadStatus)
    }

    override fun checkAccess(groupName: String?, checked: Boolean): Boolean {
        val pubObject = current() ?: return false
        if (groupName == null) return false
        // Works on a copy of the list and stores the copy back. Example: with aclist [a],
        // checkAccess(a, true) keeps [a] and returns false, checkAccess(b, true) gives [a, b] and
        // returns true, and checkAccess(c, false) returns false.
        val list = ArrayList(pubObject.aclist ?: emptyList())
        val changed = if (checked) !list.contains(groupName) && list.add(groupName) else list.remove(groupName)
        pubObject.aclist = list
        return changed
    }

    override fun setProgress(progress: Int) {
        view.showProgress()
    }

    override fun setExpireTime(expireTime: Long?) {
        // The view shows the new expiry even when no object is held, in which case nothing is
        // stored.
        current()?.expireMillsSinceEpoch = expireTime
        view.showExpireTime(expireTime)
    }

    override fun setSwitchEnabled(enable: Boolean) {
        // Stored inverted: turning the switch on clears downloadDisabled.
        current()?.downloadDisabled = !enable
    }

    override fun clearSelection() {
        current()?.let {
            it.aclist = ArrayList()
            it.groups = ArrayList()
        }
    }

    override fun showToast(msgText: String) {
        view.showError(msgText)
    }

    override fun showEmpty() {
        // Once the held object is dropped, later edits and publishing have nothing to act on.
        model.pubObjectInternal = null
        view.setLoadingIndicator(false)
    }

    override fun hideEmpty() {
        model.pubObjectInternal?.let { view.showPubObjectInternal(it) }
    }

    override fun dismiss() {
        view.dismissDialog()
    }

    override fun onShareSuccess() {
        current()?.let { view.showShareSuccess(metaData, it) }
    }

    override fun onShareFailed() {
        view.setLoadingIndicator(false)
        // An empty message makes the dialog show its generic failure text.
        view.showError("")
    }

    override fun setPubObjectInternal(pubObjectInternal: PubObjectInternal?) {
        model.pubObjectInternal = pubObjectInternal
    }

    override fun getPubObjectInternal(): PubObjectInternal? = model.pubObjectInternal

    companion object {
        const val tag = "SharePresenter"

        private fun displayName(metaData: MetaData): String {
            // Takes the last path segment and ignores trailing slashes. "/docs/report.pdf" gives
            // "report.pdf", "/docs/folder/" gives "folder", and a null path gives an empty name.
            val path = metaData.path ?: return ""
            return path.trimEnd('/').substringAfterLast('/')
        }
    }
}
