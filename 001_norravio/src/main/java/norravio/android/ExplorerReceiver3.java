/*
 * Bookmark result handler bound to the explorer that routes the user's pick. A sandbox opens
 * either in the grid viewer or through the explorer's own sandbox opener. Any other object goes to
 * the explorer's object opener.
 */
package norravio.android;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import norravio.android.dao.NSSandbox;
import norravio.android.dao.NorravioObject;
import norravio.android.receiver.BookmarkResultHandler;
import norravio.android.utils.SandboxUtils;

class ExplorerReceiver3 extends BookmarkResultHandler {

    final NorravioExplorer explorer;

    ExplorerReceiver3(NorravioExplorer explorer, FragmentActivity act) {
        super(act);
        this.explorer = explorer;
    }

    @Override
    public void onSandboxSelected(NSSandbox sandbox) {
        // When the sandbox is marked for grid display, the grid viewer is launched without a
        // transition animation and the normal open is skipped.
        if (SandboxUtils.shouldOpenAsGrid(sandbox)) {
            Intent intent = NorravioGridViewer.createIntent(explorer, sandbox);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            explorer.startActivity(intent);
            return;
        }
        NorravioExplorer.openSandbox(explorer, sandbox);
    }

    @Override
    public void onObjectSelected(NorravioObject object) {
        NorravioExplorer.openObject(explorer, object);
    }
}
