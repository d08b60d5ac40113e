/*
 * Runs a search for the dialog on a background thread and shows progress in the dialog while it
 * runs. When preferFolder is set and the low 16 bits of the result code equal 1, the items are
 * narrowed to directories. The finished result goes to DataManager.handleSearchResult with a
 * SearchResultListener that wraps this task, unless the dialog is no longer attached to an
 * activity.
 */
package norravio.android.fragment;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import norravio.android.R;
import norravio.android.common.NorravioPath;
import norravio.android.dao.NorravioDirectory;
import norravio.android.delegate.DataManager;
import norravio.android.delegate.DataManager.SearchFileResult;
import norravio.android.model.SearchItemInfo;

class SearchTask extends AsyncTask<Void, Void, SearchFileResult> {

    final SearchDialogFragment dialog;
    final String query;
    private final NorravioPath path;
    private final boolean preferFolder;

    public SearchTask(SearchDialogFragment dialog, String query, NorravioPath path, boolean preferFolder) {
        this.dialog = dialog;
        this.query = query;
        this.path = path;
        this.preferFolder = preferFolder;
    }

    @Override
    protected void onPreExecute() {
        dialog.progressBar.setVisibility(View.VISIBLE);
        dialog.infoText.setText(R.string.searching);
        dialog.infoText.setVisibility(View.VISIBLE);
        dialog.infoBoard.setVisibility(View.VISIBLE);
    }

    @Override
    protected SearchFileResult doInBackground(Void... params) {
        SearchFileResult ret = DataManager.startSearch(query, path);
        if (!preferFolder) {
            return ret;
        }

        // Keeps only the low 16 bits of the code. For example, 0x00020001 gives 1 and is filtered,
        // while 0x00010002 gives 2 and is returned unchanged.
        int sortedFlag = ret.result & 0xffff;

        if (sortedFlag != 1 || ret.infos.size() == 0) {
            return ret;
        }

        // keep only directories
        List<SearchItemInfo> objects = new ArrayList<SearchItemInfo>();
        for (SearchItemInfo item : ret.infos) {
            if (item.object instanceof NorravioDirectory) {
                objects.add(item);
            }
        }

        // The new result keeps the original result code and search type but holds only the
        // directory entries.
        return new SearchFileResult(ret.result, ret.searchType, objects);
    }

    @Override
    protected void onPostExecute(SearchFileResult ret) {
        // A dialog with no activity has been detached, so its views are left untouched.
        if (dialog.getActivity() == null) {
            return;
        }
        dialog.progressBar.setVisibility(View.INVISIBLE);
        DataManager.handleSearchResult(ret, new SearchResultListener(this));
    }
}
