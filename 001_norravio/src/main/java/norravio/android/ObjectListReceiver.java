/*
 * Receives open notifications for directories and files and forwards each one, with its content
 * object unchanged, to a handler method on the object list activity. The receiver keeps no state
 * of its own beyond the activity reference, and any context-based setup is left to
 * AbstractNotifier.
 */
package norravio.android;

import android.content.Context;

import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;
import norravio.android.receiver.AbstractNotifier;

class ObjectListReceiver extends AbstractNotifier {
    final NorravioObjectListActivity activity;

    ObjectListReceiver(NorravioObjectListActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onOpenDirectory(NorravioDirectory content) {
        this.activity.handleDirectoryAction(content);
    }

    @Override
    public void onOpenImage(NorravioFile content) {
        this.activity.handleFileDelete(content);
    }

    @Override
    public void onOpenPreviewFile(NorravioFile content) {
        this.activity.onFileOpen(content);
    }

    @Override
    public void onOpenWriteOnlyFile(NorravioFile content) {
        this.activity.handleFileMove(content);
    }

    @Override
    public void onOpenFile(NorravioFile content) {
        this.activity.handleFileEdit(content);
    }
}
