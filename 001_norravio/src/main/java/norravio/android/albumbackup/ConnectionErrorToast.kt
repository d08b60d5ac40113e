/*
 * A Runnable that, when run, shows a short toast with the connection-error string.
 */
package norravio.android.albumbackup

import android.widget.Toast
import norravio.android.NorravioAppContext
import norravio.android.R

/**
 * 在主线程提示网络连接错误
 */
internal class ConnectionErrorToast(private val handler: BackupErrorHandler) : Runnable {
    override fun run() {
        // Toast.makeText needs a thread with a Looper, so run this on one.
        Toast.makeText(NorravioAppContext.appContext, R.string.connection_error, Toast.LENGTH_SHORT).show()
    }
}
