/*
 * Presenter that the view drives. It decides whether to show the empty state and launch a backup,
 * and it owns a subscription set that it clears on unsubscribe.
 */
package norravio.android.albumbackup

import io.zalmedor.appchooser.util.schedulers.BaseSchedulerProvider

import rx.subscriptions.CompositeSubscription

/**
 * Presenter of the album backup screen.
 */
class AlbumBackupPresenterImpl(
        val view: AlbumBackupView,
        val schedulerProvider: BaseSchedulerProvider
) : AlbumBackupPresenter {

    private val subscriptions = CompositeSubscription()

    /**
     * The view holds this presenter as soon as construction finishes.
     */
    init {
        view.setPresenter(this)
    }

    override fun subscribe() {}

    override fun unsubscribe() {
        // clear() unsubscribes and drops the members but leaves the composite reusable, so
        // subscribe can be called again later.
        subscriptions.clear()
    }

    override fun setBackupEnabled(enabled: Boolean) {
        // The branch depends only on AlbumDateResolver.isBackupEnabled(). When it is true, the
        // empty state is shown and a backup starts, with the argument passed on as the
        // first-backup flag. When it is false, the empty state is hidden and nothing starts.
        val isEmpty = AlbumDateResolver.isBackupEnabled()
        if (isEmpty) {
            view.showEmptyState(true)
            AlbumBackupLauncher.startBackup(enabled)
        }
        else {
            view.showEmptyState(false)
        }
    }

    override fun beginBackup() {

    }
}
