/*
 * Loads a directory listing in an AsyncTask through FileListDelegate.load, then hands the result
 * to its DirectoryLoader on the UI thread. A cancelled result goes to the activity, and an OK
 * result goes to the list listener or brings up the loading board. When refresh was requested, a
 * follow-up load then starts through startLoad.
 */
package norravio.android.delegate;

import android.os.AsyncTask;

import norravio.android.common.NorravioPath;
import norravio.android.common.Preconditions2;

class DirectoryLoadTask extends AsyncTask<Void, Void, LoadResult> {
    private final boolean refresh;
    private final NorravioPath path;
    final DirectoryLoader owner;

    public DirectoryLoadTask(final DirectoryLoader owner, final NorravioPath path, final boolean refresh) {
        super();
        this.owner = owner;
        Preconditions2.checkNotNull(path);
        this.path = path;
        this.refresh = refresh;
    }

    @Override
    protected LoadResult doInBackground(final Void... array) {
        return FileListDelegate.load(this.path);
    }

    @Override
    protected void onPostExecute(final LoadResult loadResult) {
        // Nothing is shown once the activity's canDrag reports true.
        if (this.owner.activity.canDrag()) {
            return;
        }
        if (loadResult.status == 5) {
            this.owner.activity.handleLoadCancelled();
            return;
        }
        // Only status 1 (STATUS_OK) gets past here; any other status, such as 4, fails this check.
        Preconditions2.checkArgument(loadResult.status == 1);
        // An empty list from a directory whose children were never filled in shows the loading
        // board instead of an empty list.
        if (loadResult.objects.size() == 0 && !loadResult.directory.isSubObjectsInited()) {
            this.owner.presenter.showInfoBoard(PermissionNames.InfoBoardOption.LOADING);
        } else {
            this.owner.notifyListener(loadResult.objects);
        }
        if (this.refresh) {
            // Passes whether the local listing was empty; for example, 0 objects gives true.
            this.owner.startLoad(this.path, loadResult.objects.size() == 0);
        } else {
            this.owner.notifyStatus();
        }
    }
}
