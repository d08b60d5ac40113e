/*
 * Handles an error from the backup stream. For network-type failures it shows a connection toast
 * if the account allows such hints. Every error then marks the service as not running and empties
 * its media list.
 */
package norravio.android.albumbackup

import android.os.Handler
import android.os.Looper
import norravio.android.AccountManager2
import norravio.android.common.exceptions.ConnectionException
import rx.functions.Action1
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import norravio.android.v2.ui.albumbackup.AlbumBackupService

/**
 * 备份错误处理器
 */
internal class BackupErrorHandler(
    private val service: AlbumBackupService
) : Action1<Throwable> {
    override fun call(throwable: Throwable) {
        // 网络类异常时在主线程给出提示
        if (AccountManager2.getInstance().isNetworkErrorHintEnabled() && 
                (throwable is UnknownHostException || 
                 throwable is ConnectException || 
                 throwable is ConnectionException || 
                 throwable is SocketTimeoutException)) {
            // Posting through a main-looper Handler runs the toast on the UI thread, whichever
            // thread delivered the error.
            Handler(Looper.getMainLooper()).post(ConnectionErrorToast(this))
        }
        // This reset runs after the hint check, so state is cleared for network and non-network
        // errors alike.
        AlbumBackupService.setRunning(service, false)
        AlbumBackupService.setMediaList(service, ArrayList())
    }
}
