package norravio.android;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import norravio.android.common.NorravioPath;
import norravio.android.common.exceptions.FatalException;
import norravio.android.common.exceptions.NorravioObjectNotFoundException;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.NorravioObject;
import norravio.android.dao.ObjectDao;
import norravio.android.receiver.BookmarkResultHandler;
import norravio.android.service.ExplorerService;
import norravio.android.utils.SandboxUtils;

class ObjectListClickHandler extends BookmarkResultHandler {
    final NorravioObjectListActivity activity;

    ObjectListClickHandler(NorravioObjectListActivity activity, FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        this.activity = activity;
    }

    @Override
    public void onBookmarkFolderSelected(NorravioPath path) {
        if (activity.isBusy()) {
            return;
        }
        try {
            activity.onDirectoryAction(ObjectDao.findObjectByPath(path));
        } catch (NorravioObjectNotFoundException e) {
            throw new FatalException(e);
        }
    }

    @Override
    public void onSandboxSelected(NSSandbox sandbox) {
        if (SandboxUtils.isDirectlyViewable(sandbox)) {
            Intent intent = NorravioGridViewer.start(activity, sandbox);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            activity.startActivity(intent);
        } else {
            activity.onSandboxSelected(sandbox);
        }
    }

    @Override
    public void onObjectSelected(NorravioObject object) {
        ExplorerService.start(activity, object);
    }
}
