/*
 * Handler that passes each message's arg1 to the fragment's selectTab as a tab position. The
 * fragment is held weakly, so delayed messages are dropped once it has been collected.
 */
package norravio.android.v2.ui.fileexplorer;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class ExplorerHandler extends Handler {

    private WeakReference<FileExplorerFragment> fragmentRef;

    ExplorerHandler(FileExplorerFragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        FileExplorerFragment fragment = fragmentRef.get();
        if (fragment != null) {
            fragment.selectTab(msg.arg1);
        }
    }
}
