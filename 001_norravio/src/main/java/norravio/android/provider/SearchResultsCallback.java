package norravio.android.provider;

import android.database.MatrixCursor;

import java.util.Iterator;

import norravio.android.R;
import norravio.android.model.CursorPrompt.Prompt;
import norravio.android.delegate.ListCallback;
import norravio.android.delegate.SearchOptions;
import norravio.android.model.SearchItemInfo;

class SearchResultsCallback implements ListCallback {
    MatrixCursor cursor;
    final NorravioCloudProvider provider;
    private String[] projection;

    public SearchResultsCallback(NorravioCloudProvider norravioCloudProvider,
                                 String[] strArr) {
        this.provider = norravioCloudProvider;
        this.projection = strArr;
    }

    @Override
    public void onSuccess(SearchOptions searchOptions,
                          int i) {
        this.cursor = this.provider.getEmptyCursor(this.projection, Prompt.NONE, null);
        String rootId = NorravioCloudProvider.getRootId();
        Iterator it = this.provider.searchResult.items.iterator();
        while (it.hasNext()) {
            this.provider.addObjectRow(this.cursor,
                    rootId,
                    ((SearchItemInfo) it.next()).object);
        }
    }

    @Override
    public void onServiceDisabled(int i) {
        this.cursor = this.provider.getEmptyCursor(this.projection,
                Prompt.INFO,
                this.provider.getContext().getString(R.string.search_service_disabled_tip));
    }

    @Override
    public void onNetworkError(int i) {
        this.cursor = this.provider.getEmptyCursor(this.projection,
                Prompt.ERROR,
                this.provider.getContext().getString(R.string.network_error_unable_to_search));
    }

    @Override
    public void onFreeUserDisabled(int i) {
        this.cursor = this.provider.getEmptyCursor(this.projection,
                Prompt.INFO,
                this.provider.getContext().getString(R.string.search_disabled_for_free_user));
    }

    @Override
    public void onComplete(int i) {
        this.cursor = this.provider.getEmptyCursor(this.projection,
                Prompt.INFO,
                this.provider.getContext().getString(i));
    }

    @Override
    public void onAuthFailed() {
        this.cursor = this.provider.getEmptyCursor(this.projection,
                Prompt.ERROR,
                this.provider.getContext().getString(R.string.auth_failed_text));
    }

    public MatrixCursor getCursor() {
        return this.cursor;
    }
}
