/*
 * Dialog view contract built on BaseDialogView2 with ShareActions. ShareObserver casts the
 * presenter's view to it to call showPubObjectInternal, and setLoadingIndicator, which comes from
 * the base interface.
 */
package norravio.android.v2.ui.share

import norravio.android.v2.data.MetaData
import norravio.android.v2.data.PubObject
import norravio.android.v2.ui.base.BaseDialogView2

/**
 * 视图
 */
interface ShareView : BaseDialogView2<ShareActions?> {
    fun showProgress()

    fun showExpireTime(expireTime: Long?)

    fun showShareSuccess(metaData: MetaData, pubObject: PubObject)

    /**
     * 展示共享对象
     */
    fun showPubObject(pubObject: PubObject)

    /**
     * 展示共享对象
     */
    fun showPubObjectInternal(pubObjectInternal: PubObjectInternal)

    fun showError(message: String)
}
