/*
 * Starts X5 environment setup at most once per process and keeps the readiness flag that
 * X5InitCallback sets; x5Ready stays false until that callback reports success.
 */
package norravio.android.x5

import android.app.Application
import android.content.Context
import com.tencent.smtt.sdk.QbSdk
import kotlin.jvm.JvmStatic
import norravio.android.albumbackup.AlbumBackupText

object X5Initializer {
    private var initStarted = false
    @JvmStatic
    var x5Ready = false


    @JvmStatic
    fun init(context: Context) {
        if(context !is Application) throw UnsupportedOperationException(AlbumBackupText.decode(""))
        if(!initStarted) {
            // Set before the SDK call, so later init calls skip setup.
            initStarted = true
            QbSdk.initX5Environment(context, X5InitCallback())
        }
    }

    @JvmStatic
    fun noOp() {
    }

    @JvmStatic
    private fun unusedPlaceholder() {
    }
}
