/*
 * Acts as an RxJava Observer of PubObjectInternal values and passes them on to the presenter and
 * its view. The view is cast to ShareView on every call. Each value goes to presenter.updateObject
 * first and is then displayed. Completion and error both turn the loading indicator off, and an
 * error is first passed to presenter.onError.
 */
package norravio.android.v2.ui.share

import norravio.android.v2.ui.previewfile.webview.PreviewItem
import norravio.android.v2.util.ErrorMessages
import rx.Observer

/**
 * 接收共享对象结果并更新视图
 */
class ShareObserver(private val presenter: SharePresenter) : Observer<PubObjectInternal> {
    override fun onCompleted() {
        ErrorMessages.log(SharePresenter.tag, PreviewItem.unmask(""))
        (presenter.view as ShareView).setLoadingIndicator(false)
    }

    override fun onError(e: Throwable) {
        presenter.onError(e)
        (presenter.view as ShareView).setLoadingIndicator(false)
    }

    override fun onNext(pubObjectInternal: PubObjectInternal) {
        ErrorMessages.log(SharePresenter.tag, PreviewItem.unmask(""))
        presenter.updateObject(pubObjectInternal)
        (presenter.view as ShareView).showPubObjectInternal(pubObjectInternal)
    }
}
