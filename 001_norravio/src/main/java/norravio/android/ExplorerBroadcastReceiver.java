/*
 * Refreshes the explorer when a broadcast names the folder it is showing. A NorravioPath is read
 * from the intent extras and compared with the explorer's current path; only on a match is
 * navigateTo called again for that same path, reloading the view. Broadcasts for any other path
 * are ignored.
 */
package norravio.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import norravio.android.common.NorravioPath;
import norravio.android.utils.LogUtils;
import norravio.android.v2.ui.login.util.LoginStringCodec;
import norravio.android.widget.util.text.StringCodec;

class ExplorerBroadcastReceiver extends BroadcastReceiver {
    final NorravioExplorer explorer;

    ExplorerBroadcastReceiver(NorravioExplorer explorer) {
        this.explorer = explorer;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.logNoop(NorravioExplorer.TAG, StringCodec.decode(""));
        NorravioPath path = (NorravioPath) intent.getParcelableExtra("");
        // equals is called on the current path, so by the equals contract a missing extra (null)
        // never matches and causes no reload.
        if (this.explorer.currentPath.equals(path)) {
            LogUtils.logNoop(NorravioExplorer.TAG, new StringBuilder().insert(0, LoginStringCodec.xorTransform("")).append(this.explorer.currentPath).toString());
            this.explorer.navigator.navigateTo(this.explorer.currentPath, true, false);
        }
    }
}
