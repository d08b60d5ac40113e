/*
 * Clears the app cache and the recently opened file list in the background while a progress dialog
 * is shown. Afterwards it closes the dialog, refreshes the cache summary and shows a success
 * toast. If the page is finishing by then, none of these UI steps run.
 */
package norravio.android;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import norravio.android.cache.CacheManager;
import norravio.android.common.RecentlyOpenedFileList;
import norravio.android.utils.Logger;
import norravio.android.utils.ToastUtils;
import norravio.android.v2.data.Contacts;
import norravio.android.v2.util.ErrorStrings;

class PreferencesCacheClearTask extends AsyncTask<Void, Void, Void> {

    final NorravioPreferences preferences;
    private ProgressDialog progressDialog;

    PreferencesCacheClearTask(NorravioPreferences prefs) {
        this.preferences = prefs;
    }

    @Override
    protected void onPreExecute() {
        // Shown before the background work starts. It has no title and is dismissed only in
        // onPostExecute.
        progressDialog = ProgressDialog.show(preferences,
                                             null,
                                             preferences.getString(R.string.clearing_cache));
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The cache is cleared before the recent-file list.
        CacheManager.getInstance().clear();
        RecentlyOpenedFileList.clear();
        Logger.error(NorravioPreferences.TAG, ErrorStrings.decode((Object) ""));
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // No UI work is done on a finishing page, so the dialog is not dismissed on this path.
        if (preferences.isFinishing()) {
            return;
        }
        Logger.error(NorravioPreferences.TAG, Contacts.decode(""));
        progressDialog.dismiss();
        // The summary is refreshed so that it reflects the cleared cache.
        preferences.updateCacheSummary();
        ToastUtils.showSuccess(preferences, R.string.cache_cleared_success);
    }
}
