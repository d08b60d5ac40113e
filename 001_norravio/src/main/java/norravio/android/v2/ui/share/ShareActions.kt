/*
 * Lists what the share screen's action object must support on top of ErrorPresenter: group
 * listing, loading and progress, expire time, the switch and selection, toasts, empty state,
 * dismissal, share outcome, and holding the current PubObjectInternal.
 */
package norravio.android.v2.ui.share

import norravio.android.v2.data.PubObject
import norravio.android.v2.ui.base.ErrorPresenter

interface ShareActions : ErrorPresenter {
    fun showGroups(
        access: Int,
        ref: ArrayList<String?>?,
        group: ArrayList<PubObject.Group?>?
    )

    fun setLoading(loadStatus: Boolean)

    fun checkAccess(groupName: String?, checked: Boolean): Boolean

    fun setProgress(progress: Int)

    fun setExpireTime(expireTime: Long?)

    fun setSwitchEnabled(enable: Boolean)

    fun clearSelection()

    fun showToast(msgText: String)

    fun showEmpty()

    fun hideEmpty()

    fun dismiss()

    fun onShareSuccess()

    fun onShareFailed()

    fun setPubObjectInternal(pubObjectInternal: PubObjectInternal?)

    fun getPubObjectInternal(): PubObjectInternal?
}
