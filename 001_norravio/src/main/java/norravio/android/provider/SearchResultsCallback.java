/*
 * Turns search callbacks into a cursor for the provider. Each callback replaces the held cursor
 * with a fresh one. That is either a plain cursor filled with one row per found item, or a prompt
 * cursor carrying an info or error message from resources. The caller reads whatever the most
 * recent callback produced through getCursor, which returns null if no callback has run yet.
 */
package norravio.android.provider;

import android.database.MatrixCursor;

import java.util.Iterator;

import norravio.android.R;
import norravio.android.model.CursorPrompt.Prompt;
import norravio.android.delegate.DataManager;
import norravio.android.model.SearchItemInfo;

class SearchResultsCallback implements DataManager.ISearchResult {
    MatrixCursor cursor;
    final NorravioCloudProvider provider;
    private String[] projection;

    public SearchResultsCallback(NorravioCloudProvider norravioCloudProvider,
                                 String[] strArr) {
        this.provider = norravioCloudProvider;
        this.projection = strArr;
    }

    @Override
    public void showResults(DataManager.SearchFileResult searchFileResult) {
        // Results go into a NONE prompt cursor, so the extras report a false flag and no message.
        this.cursor = NorravioCloudProvider.createPromptCursor(this.provider, this.projection, Prompt.NONE, null);
        // The current account serves as the root id for every appended row.
        String rootId = NorravioCloudProvider.currentAccount();
        Iterator it = searchFileResult.infos.iterator();
        while (it.hasNext()) {
            NorravioCloudProvider.appendObjectRow(this.provider, this.cursor,
                    rootId,
                    ((SearchItemInfo) it.next()).object);
        }
    }

    @Override
    public void searchServiceDisableTip(int i) {
        this.cursor = NorravioCloudProvider.createPromptCursor(this.provider, this.projection,
                Prompt.INFO,
                this.provider.getContext().getString(R.string.search_service_disabled_tip));
    }

    @Override
    public void networkErrorUnableToSearch(int i) {
        this.cursor = NorravioCloudProvider.createPromptCursor(this.provider, this.projection,
                Prompt.ERROR,
                this.provider.getContext().getString(R.string.network_error_unable_to_search));
    }

    @Override
    public void disableForFreeUser(int i) {
        this.cursor = NorravioCloudProvider.createPromptCursor(this.provider, this.projection,
                Prompt.INFO,
                this.provider.getContext().getString(R.string.search_disabled_for_free_user));
    }

    @Override
    public void showNoResult(int i) {
        // Unlike the other callbacks, which ignore their int, this one uses it as a string
        // resource id supplied by the caller.
        this.cursor = NorravioCloudProvider.createPromptCursor(this.provider, this.projection,
                Prompt.INFO,
                this.provider.getContext().getString(i));
    }

    @Override
    public void authFailed() {
        // An authentication failure is shown as an error prompt rather than info, the same as a
        // network error.
        this.cursor = NorravioCloudProvider.createPromptCursor(this.provider, this.projection,
                Prompt.ERROR,
                this.provider.getContext().getString(R.string.auth_failed_text));
    }

    public MatrixCursor getCursor() {
        return this.cursor;
    }
}
