/*
 * Callback receiving the outcomes of bookmark checks: an invalid bookmark or link, a missing
 * folder or parent folder, a checked path, sandbox or object, and the name of a created bookmark.
 */
package norravio.android.receiver;

import norravio.android.common.NorravioPath;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.NorravioObject;

public interface BookmarkEventListener extends NorravioCallback {
    void onInvalidBookmarkEvent();

    void onPathCheckedEvent(NorravioPath path);

    void onBookmarkCreatedEvent(String bookmarkName);

    void onParentFolderMissing();

    void onSandboxCheckedEvent(NSSandbox sandbox);

    void onObjectCheckedEvent(NorravioObject object);

    void onFolderMissing(NorravioPath path);

    void onInvalidLinkEvent();
}
