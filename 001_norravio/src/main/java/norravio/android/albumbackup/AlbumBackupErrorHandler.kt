/*
 * Handles an error from the backup stream by marking the service as not running and reacting to
 * the error type. It then empties the service's sections and unsubscribes its stored subscription.
 * A RequestException either posts an AlbumBackupStringsE event or resets the stored sandbox. A
 * network error shows a toast only to a logged-in user.
 */
package norravio.android.albumbackup

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.ArrayList

import norravio.android.R
import norravio.android.AccountManager2
import norravio.android.common.exceptions.ConnectionException
import norravio.android.common.exceptions.RequestException
import norravio.android.utils.AppSettingsHolder
import norravio.android.utils.ToastUtils

import org.greenrobot.eventbus.EventBus

import rx.functions.Action1
import norravio.android.v2.ui.albumbackup.AlbumBackupService

// Stops the backup, reports the failure and clears the current sections
internal class AlbumBackupErrorHandler<T> constructor(private val service: AlbumBackupService
) : Action1<Throwable> {
    override fun call(t: Throwable?) {
        // Clearing the running flag first makes BackupResultHandler ignore any later results, so
        // they cannot refill the sections emptied below.
        AlbumBackupService.setRunning(service, false)
        // A null throwable fails this check and every network check, so it gets no event or toast,
        // but the cleanup below still runs.
        if (t is RequestException) {
            if (t.isTrafficRateExhausted) {
                EventBus.getDefault().post(AlbumBackupStringsE())
            } else if (t.isSandboxNotFound) {
                AppSettingsHolder.instance.resetSandbox()
            }
        }
        else {
            // Both conditions are needed for the toast: a logged-out user or any other exception
            // type gets no message.
            if (AccountManager2.getInstance().isLoggedIn() && (t is UnknownHostException
                            || t is ConnectException
                            || t is ConnectionException
                            || t is SocketTimeoutException)) {
                ToastUtils.show(service, R.string.connection_error)
            }
        }
        // A fresh empty list replaces the sections instead of clearing the existing one.
        AlbumBackupService.setSections(service, ArrayList())
        val s = AlbumBackupService.getSubscription(service)
        // The service may hold no subscription yet, hence the null check before unsubscribing.
        if (s != null) {
            s.unsubscribe()
        }
    }
}
