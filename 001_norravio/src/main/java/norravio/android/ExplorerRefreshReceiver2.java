/*
 * Refreshes the explorer on any broadcast it receives by navigating again to the explorer's
 * current path, and ignores the intent's contents.
 */
package norravio.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ExplorerRefreshReceiver2 extends BroadcastReceiver {
    final NorravioExplorer explorer;

    ExplorerRefreshReceiver2(NorravioExplorer norravioExplorer) {
        this.explorer = norravioExplorer;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.explorer.pathNavigator.navigateTo(this.explorer.currentPath, false, false);
    }
}
