/*
 * Every broadcast it receives, whatever the intent holds, reloads the explorer's current path
 * through the explorer's loader, with both loader flags false.
 */
package norravio.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ExplorerReceiver2 extends BroadcastReceiver {
    final NorravioExplorer explorer;

    ExplorerReceiver2(NorravioExplorer explorer) {
        this.explorer = explorer;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        explorer.loader.load(explorer.currentPath, false, false);
    }
}
