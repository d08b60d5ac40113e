/*
 * Callbacks a bookmark flow reports to: a new bookmark, the folder, sandbox or object a link
 * resolves to, and the failure cases, plus the inherited shared error and message hooks.
 */
package norravio.android.receiver;

import norravio.android.common.NorravioPath;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.NorravioObject;

public interface BookmarkCallback extends ReceiverCallback {
    void onBookmarkCreated(String name);

    void onBookmarkFolderSelected(NorravioPath parentPath);

    void onBookmarkFolderNotFound(NorravioPath path);

    void onSandboxSelected(NSSandbox sandbox);

    void onObjectSelected(NorravioObject object);

    void onParentFolderMissing();

    void onInvalidBookmarkRetry();

    void onInvalidBookmark();
}
