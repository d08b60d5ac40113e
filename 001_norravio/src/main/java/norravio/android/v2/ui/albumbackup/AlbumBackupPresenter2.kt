/*
 * A presenter that registers itself with its view on construction. On setEnabled it checks the
 * session's camera auto-upload flag. When the flag is on, it shows the syncing state and starts a
 * sync, passing enabled as isFirst; otherwise it shows the sync as stopped. subscribe and cancel
 * do nothing, and unsubscribe only clears the subscriptions.
 */
package norravio.android.v2.ui.albumbackup

import io.zalmedor.appchooser.util.schedulers.BaseSchedulerProvider

import norravio.android.AppSession

import rx.subscriptions.CompositeSubscription

class AlbumBackupPresenter2(
    val view: AlbumBackupView,
    val schedulerProvider: BaseSchedulerProvider
) : AlbumBackupPresenter {

    private val subscriptions: CompositeSubscription

    init {
        subscriptions = CompositeSubscription()
        view.setPresenter(this)
    }

    override fun subscribe() {
    }

    override fun setEnabled(enabled: Boolean) {
        AppSession.getInstance().apply {
            if (isCameraAutoUpload()) {
                view.showSyncState(true)
                AlbumBackupService.starter.startSync(enabled)
            } else {
                view.showSyncState(false)
            }
        }
    }

    override fun unsubscribe() {
        subscriptions.clear()
    }

    override fun cancel() {

    }
}
