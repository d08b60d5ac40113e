/*
 * Receives broadcasts that name a directory and reloads the explorer's listing only when that
 * directory is the one currently shown. Broadcasts for any other directory are just logged.
 */
package norravio.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import norravio.android.common.NorravioPath;
import norravio.android.push.PushTextDecoder;
import norravio.android.utils.LogUtils;
import norravio.android.v2.util.StringDecoder;

class ExplorerRefreshReceiver extends BroadcastReceiver {
    ExplorerRefreshReceiver(NorravioExplorer norravioExplorer) {
        explorer = norravioExplorer;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.error(NorravioExplorer.TAG, StringDecoder.unscramble((Object) ""));
        NorravioPath dir = (NorravioPath) intent.getParcelableExtra("");
        if (explorer.currentPath.equals(dir)) {
            LogUtils.error(NorravioExplorer.TAG, new StringBuilder().insert(0, PushTextDecoder.unscramble("")).append(explorer.currentPath).toString());
            // The reload passes false as its second argument, unlike the reload after a delete.
            explorer.objectLoader.load(explorer.currentPath, false, false);
        }
    }

    final NorravioExplorer explorer;
}
