/*
 * Listens for a broadcast that carries a NorravioPath. When that path equals the one the explorer
 * currently shows, it logs the path and asks the explorer's file list loader to reload it.
 */
package norravio.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import norravio.android.common.NorravioPath;
import norravio.android.dao.StringDecoder;
import norravio.android.utils.Logger;
import norravio.android.v2.constants.PlanConstants;

class ExplorerPathReceiver extends BroadcastReceiver {
    final NorravioExplorer explorer;

    ExplorerPathReceiver(NorravioExplorer norravioExplorer) {
        this.explorer = norravioExplorer;
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        Logger.verbose(NorravioExplorer.TAG, PlanConstants.xorDecode(""));
        // An absent extra yields null, which the equals contract treats as unequal, so nothing is
        // reloaded.
        NorravioPath parcelableExtra = intent.getParcelableExtra("");
        // Reload only when the broadcast concerns the path currently shown
        if (this.explorer.currentPath.equals(parcelableExtra)) {
            Logger.verbose(NorravioExplorer.TAG, new StringBuilder().insert(0, StringDecoder.decodeString("")).append(this.explorer.currentPath).toString());
            // The reload uses the explorer's own currentPath, which equals the received path at
            // this point.
            this.explorer.fileListLoader.reload(this.explorer.currentPath, false, false);
        }
    }
}
