/*
 * Handles picks from the bookmark flow for the object list activity. A bookmarked folder is looked
 * up and opened in the activity. A sandbox opens either the grid viewer or the activity's own
 * view. Any other object is passed to ExplorerService to be opened.
 */
package norravio.android;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import norravio.android.common.NorravioPath;
import norravio.android.common.exceptions.FatalException;
import norravio.android.common.exceptions.NorravioObjectNotFoundException;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.NorravioObjectDAO;
import norravio.android.dao.NorravioObject;
import norravio.android.dao.ObjectDao;
import norravio.android.receiver.BookmarkResultHandler;
import norravio.android.service.ExplorerService;
import norravio.android.utils.SandboxManager;

class ObjectListClickHandler extends BookmarkResultHandler {
    final NorravioObjectListActivity activity;

    ObjectListClickHandler(NorravioObjectListActivity activity, FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        this.activity = activity;
    }

    @Override
    public void onBookmarkFolderSelected(NorravioPath path) {
        // Once the activity is finishing, no lookup is done and no folder is opened on the closing
        // screen.
        if (activity.isFinishing()) {
            return;
        }
        try {
            activity.onFileAction(NorravioObjectDAO.getDir(path));
        } catch (NorravioObjectNotFoundException e) {
            // A folder that the lookup cannot find is treated as unrecoverable and rethrown
            // wrapped in FatalException.
            throw new FatalException(e);
        }
    }

    @Override
    public void onSandboxSelected(NSSandbox sandbox) {
        // Photo folders open in the grid viewer with no start animation. Other sandboxes stay in
        // this activity.
        if (SandboxManager.isPhotoFolder(sandbox)) {
            Intent intent = NorravioGridViewer.createSandboxIntent(activity, sandbox);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            activity.startActivity(intent);
        } else {
            activity.onSandboxSelected(sandbox);
        }
    }

    @Override
    public void onObjectSelected(NorravioObject object) {
        ExplorerService.startOpenObject(activity, object);
    }
}
