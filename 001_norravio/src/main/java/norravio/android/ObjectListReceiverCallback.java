/*
 * Routes BookmarkNotifier results into the object list activity. A resolved path is loaded as a
 * directory and passed to handleDirectoryAction. A photo-folder sandbox opens the grid viewer,
 * other sandboxes go to onSandboxSelected, and found objects open through ExplorerService.
 */
package norravio.android;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import norravio.android.common.NorravioPath;
import norravio.android.common.exceptions.FatalException;
import norravio.android.common.exceptions.NorravioObjectNotFoundException;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.NorravioObject;
import norravio.android.dao.ObjectDao;
import norravio.android.receiver.BookmarkNotifier;
import norravio.android.service.ExplorerService;
import norravio.android.utils.SandboxManager;

class ObjectListReceiverCallback extends BookmarkNotifier {
  final NorravioObjectListActivity listActivity;

  ObjectListReceiverCallback(NorravioObjectListActivity me,
                             FragmentActivity activity) {
    super(activity);
    this.listActivity = me;
  }

  @Override
  public void onPathResolved(NorravioPath objectPath) {
    // Ignores the result once the activity is destroyed, since the resolution can arrive after the
    // activity has gone.
    if (!listActivity.isActivityDestroyed()) {
      try {
        listActivity.handleDirectoryAction(ObjectDao.getDirectory(objectPath));
      } catch (NorravioObjectNotFoundException e) {
        // A resolved path with no matching directory is treated as unrecoverable and rethrown as
        // FatalException.
        throw new FatalException(e);
      }
    }
  }

  @Override
  public void onSandboxFound(NSSandbox sandbox) {
    if (SandboxManager.isPhotoFolder(sandbox)) {
      Intent intent =
          NorravioGridViewer.createIntent(listActivity, sandbox);
      // Starts the grid viewer with no transition animation.
      intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
      listActivity.startActivity(intent);
    } else {
      listActivity.onSandboxSelected(sandbox);
    }
  }

  @Override
  public void onObjectFound(NorravioObject object) {
    ExplorerService.openObject(listActivity, object);
  }
}
