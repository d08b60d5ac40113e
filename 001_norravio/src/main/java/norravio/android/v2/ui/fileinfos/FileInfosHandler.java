/*
 * Handler that selects a tab on its activity, using each message's arg1 as the tab index. The
 * activity is held through a weak reference, so messages handled after it has been collected are
 * dropped without effect.
 */
package norravio.android.v2.ui.fileinfos;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class FileInfosHandler extends Handler {
    private WeakReference<FileInfosActivity> activityRef;

    FileInfosHandler(FileInfosActivity fileInfosActivity) {
        activityRef = new WeakReference<>(fileInfosActivity);
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        FileInfosActivity fileInfosActivity = activityRef.get();
        if (fileInfosActivity != null) {
            fileInfosActivity.selectTab(message.arg1);
        }
    }
}
