/*
 * Filters loaded objects down to directories, keeping their order, and passes them to
 * SendToNorravio.showDirectories, so the send-to screen lists only folders.
 */
package norravio.android;

import java.util.ArrayList;
import java.util.List;

import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioObject;
import norravio.android.delegate.ObjectListCallback;

class SendToFolderCallback implements ObjectListCallback {
    final SendToNorravio sendToActivity;

    SendToFolderCallback(SendToNorravio sendToActivity) {
        this.sendToActivity = sendToActivity;
    }

    @Override
    public void onObjectsLoaded(List<NorravioObject> objects) {
        // The capacity is set to the size of the whole input, which is an upper bound on the
        // number of directories.
        List<NorravioDirectory> dirs = new ArrayList<>(objects.size());
        for (NorravioObject obj : objects) {
            if (obj instanceof NorravioDirectory) {
                dirs.add((NorravioDirectory) obj);
            }
        }
        sendToActivity.showDirectories(dirs);
    }
}
