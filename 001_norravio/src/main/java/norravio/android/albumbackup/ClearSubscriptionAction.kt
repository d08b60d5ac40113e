/*
 * Empties the backup service's media list, then cancels its current subscription; a null
 * subscription is skipped by the safe call.
 */
package norravio.android.albumbackup

import rx.functions.Action0
import norravio.android.v2.ui.albumbackup.AlbumBackupService

/**
 * 清空媒体列表并取消订阅
 */
internal class ClearSubscriptionAction(
    private val service: AlbumBackupService
) : Action0 {
    override fun call() {
        AlbumBackupService.setMediaList(service, ArrayList())
        AlbumBackupService.getSubscription(service)?.unsubscribe()
    }
}
