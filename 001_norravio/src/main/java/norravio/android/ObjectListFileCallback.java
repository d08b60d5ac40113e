/*
 * Passes file and directory events from FileReceiverHandler to the object list activity, each with
 * its object, to one activity method per event. An opened directory goes to onFileAction, and the
 * file events go to onFileShare, onFileMove, onFileOpen or onFileCopy, as the calls below pair
 * them.
 */
package norravio.android;

import android.content.Context;

import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;
import norravio.android.receiver.FileReceiverHandler;

class ObjectListFileCallback extends FileReceiverHandler {
    final NorravioObjectListActivity activity;

    ObjectListFileCallback(NorravioObjectListActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onDirectoryOpened(NorravioDirectory directory) {
        activity.onFileAction(directory);
    }

    @Override
    public void onFileRemoved(NorravioFile file) {
        activity.onFileShare(file);
    }

    @Override
    public void onFileOpened(NorravioFile file) {
        activity.onFileMove(file);
    }

    @Override
    public void onFileError(NorravioFile file) {
        activity.onFileOpen(file);
    }

    @Override
    public void onFileSelected(NorravioFile file) {
        activity.onFileCopy(file);
    }
}
