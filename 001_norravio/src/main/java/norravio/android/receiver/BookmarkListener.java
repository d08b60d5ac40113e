/*
 * Callback contract for bookmark operations, adding bookmark outcomes such as a created bookmark,
 * a found sandbox, a found object, a resolved path, and invalid or missing targets to the generic
 * status callbacks.
 */
package norravio.android.receiver;

import norravio.android.common.NorravioPath;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.NorravioObject;

public interface BookmarkListener extends StatusCallback {
  void onBookmarkCreated(String path);

  void onSandboxFound(NSSandbox sandbox);

  void onObjectFound(NorravioObject object);

  void onPathResolved(NorravioPath np);

  void onInvalidBookmark();

  void onInvalidBookmarkRetry();

  void onParentFolderMissing();

  void onFolderNotFound(NorravioPath np);
}
