/*
 * Handles QbSdk's X5 startup callbacks: both stages are logged, and the view-init result is
 * recorded in X5Initializer.x5Ready.
 */
package norravio.android.x5

import android.util.Log
import com.tencent.smtt.sdk.QbSdk
import norravio.android.albumbackup.AlbumBackupSettings
import norravio.android.v2.ui.fileproperties.TextTransform

internal class X5InitCallback : QbSdk.PreInitCallback {
    override fun onCoreInitFinished() {
        Log.d(AlbumBackupSettings.decodeString(""), TextTransform.transform(""))
    }

    override fun onViewInitFinished(isX5Ready: Boolean) {
        Log.d(AlbumBackupSettings.decodeString(""), "${TextTransform.transform("")}$isX5Ready")
        // Overwritten on each callback, so a false result leaves X5 marked unavailable.
        X5Initializer.x5Ready = isX5Ready
    }
}
