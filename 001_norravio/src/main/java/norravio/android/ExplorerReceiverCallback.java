/*
 * Routes what a BookmarkNotifier locates back into the explorer. A found sandbox opens in the grid
 * viewer when it is a photo folder and as an explorer sandbox otherwise. A found object opens
 * directly.
 */
package norravio.android;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import norravio.android.dao.NSSandbox;
import norravio.android.dao.NorravioObject;
import norravio.android.receiver.BookmarkNotifier;
import norravio.android.utils.SandboxManager;

class ExplorerReceiverCallback extends BookmarkNotifier {
  final NorravioExplorer explorer;

  ExplorerReceiverCallback(NorravioExplorer explorer, FragmentActivity activity) {
    super(activity);
    this.explorer = explorer;
  }

  @Override
  public void onSandboxFound(NSSandbox sandbox) {
    if (SandboxManager.isPhotoFolder(sandbox)) {
      Intent intent =
          NorravioGridViewer.createIntent(explorer, sandbox);
      // Starts the grid viewer with no transition animation.
      intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
      explorer.startActivity(intent);
    } else {
      NorravioExplorer.openSandbox(explorer, sandbox);
    }
  }

  @Override
  public void onObjectFound(NorravioObject object) {
    NorravioExplorer.openObject(explorer, object);
  }
}
