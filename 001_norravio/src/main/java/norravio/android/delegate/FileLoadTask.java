/*
 * Lists a directory off the main thread and passes the outcome back, on the UI thread, to the
 * owning FileActionController. A failure goes to the activity, and an empty directory whose
 * sub-objects are not yet initialised shows a loading board. Any other result refreshes the file
 * list. Afterwards the task either asks the controller to load the path again or reports
 * completion.
 */
package norravio.android.delegate;

import android.os.AsyncTask;

import norravio.android.common.NorravioPath;
import norravio.android.common.Preconditions2;

class FileLoadTask extends AsyncTask<Void, Void, TaskResult> {
    final FileActionController outer;
    private final NorravioPath path;
    private final boolean recursive;

    public FileLoadTask(FileActionController outer, NorravioPath path, boolean recursive) {
        this.outer = outer;
        Preconditions2.checkNotNull(path);
        this.path = path;
        this.recursive = recursive;
    }

    @Override
    protected TaskResult doInBackground(Void... unused) {
        return DelegateStrings.listDirectory(path);
    }

    @Override
    protected void onPostExecute(TaskResult result) {
        // Skips all UI work if the activity was destroyed while the listing ran.
        if (outer.activity.isDestroyed()) return;
        if (result.resultCode == 5) {
            outer.activity.handleLoadFailure();
            return;
        }
        // Any code other than 5 must be 1 here, or this check fails.
        Preconditions2.checkArgument(result.resultCode == 1);
        if (result.objects.size() == 0 && !result.directory.isSubObjectsInited()) {
            outer.options.showInfoBoard(DelegateStrings2.InfoBoardOption.LOADING);
        } else {
            outer.updateFileList(result.objects);
        }
        if (recursive) {
            // The second argument is true when the listing came back with no objects.
            outer.loadPath(path, result.objects.size() == 0);
        } else {
            outer.notifyFinished();
        }
    }
}
