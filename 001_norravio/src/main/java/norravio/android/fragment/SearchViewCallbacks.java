package norravio.android.fragment;

import android.view.View;

import norravio.android.R;
import norravio.android.common.LogTags;
import norravio.android.delegate.ListCallback;
import norravio.android.delegate.SearchOptions;
import norravio.android.utils.LogoutUtils;

class SearchViewCallbacks implements ListCallback {
    final SearchTask task;

    SearchViewCallbacks(SearchTask task) {
        this.task = task;
    }

    @Override
    public void onResults(SearchOptions options, int n) {
        // The keyword is split into terms, which are handed to the adapter together with the
        // result type and items.
        this.task.owner.adapter.setResults(options.type, options.items,
                this.task.keyword.split(LogTags.decodeString("")));
        this.task.owner.listView.setVisibility(View.VISIBLE);
        this.task.owner.loadingView.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the message view's space in the layout.
        this.task.owner.messageView.setVisibility(View.INVISIBLE);
        // The footer reports options.items.size(), not the count n passed in.
        this.task.owner.footerView.setText(
                String.format(this.task.owner.getString(R.string.search_result_footer), options.items.size()));
        // The search message is skipped when n is 0 or the search is limited to directories. For
        // example, n=3 with directoriesOnly false calls showSearchMessage(3).
        if (n == 0 || this.task.directoriesOnly) {
            return;
        }
        this.task.owner.showSearchMessage(n);
    }

    @Override
    public void onComplete(int n) {
        this.task.owner.progressView.setVisibility(View.INVISIBLE);
        this.task.owner.listView.setVisibility(View.INVISIBLE);
        // setText(int) treats n as a string resource id, so callers must pass a valid one.
        this.task.owner.messageView.setText(n);
        this.task.owner.messageView.setVisibility(View.VISIBLE);
        this.task.owner.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUpdate(int n) {
        this.task.owner.progressView.setVisibility(View.INVISIBLE);
        this.task.owner.listView.setVisibility(View.INVISIBLE);
        this.task.owner.messageView.setText(R.string.search_disabled_for_free_user);
        this.task.owner.messageView.setVisibility(View.VISIBLE);
        this.task.owner.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(int n) {
        this.task.owner.progressView.setVisibility(View.INVISIBLE);
        this.task.owner.listView.setVisibility(View.INVISIBLE);
        this.task.owner.messageView.setText(R.string.search_service_disabled_tip);
        this.task.owner.messageView.setVisibility(View.VISIBLE);
        this.task.owner.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProgress(int n) {
        this.task.owner.progressView.setVisibility(View.INVISIBLE);
        this.task.owner.listView.setVisibility(View.INVISIBLE);
        this.task.owner.messageView.setText(R.string.network_error_unable_to_search);
        this.task.owner.messageView.setVisibility(View.VISIBLE);
        this.task.owner.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        this.task.owner.loadingView.setVisibility(View.GONE);
        LogoutUtils.onAccountOverdue(this.task.owner.getActivity());
    }
}
