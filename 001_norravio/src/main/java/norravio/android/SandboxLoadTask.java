/*
 * Looks up a sandbox by id off the main thread, then hands it, with its magic string, to the home
 * screen together with the name and refresh flag.
 */
package norravio.android;

import android.os.AsyncTask;
import android.util.Pair;

import norravio.android.dao.NSSandbox;
import norravio.android.dao.SandboxDao;
import norravio.android.delegate.DelegateStrings;

class SandboxLoadTask extends AsyncTask<Pair<Long, String>, Void, Pair<NSSandbox, String>> {
    final NorravioHome home;
    private String name;
    private boolean refresh;

    public SandboxLoadTask(NorravioHome norravioHome, String name, boolean refresh) {
        this.home = norravioHome;
        this.name = name;
        this.refresh = refresh;
    }

    @Override
    protected Pair<NSSandbox, String> doInBackground(Pair<Long, String>... params) {
        long id = params[0].first;
        String magic = params[0].second;
        NSSandbox sandbox = SandboxDao.getSandbox(id);
        // The sandbox can still be null after the sync.
        if (sandbox == null) {
            // not stored locally yet: sync and look it up again
            DelegateStrings.syncSandboxes();
            sandbox = SandboxDao.getSandbox(id);
        }
        // The magic string from the input pair is passed through unchanged.
        return Pair.create(sandbox, magic);
    }

    @Override
    protected void onPostExecute(Pair<NSSandbox, String> result) {
        super.onPostExecute(result);
        // Runs on the main thread with the possibly-null sandbox.
        NorravioHome.access$7100(this.home, result.first, result.second, this.name, this
                .refresh);
    }
}
