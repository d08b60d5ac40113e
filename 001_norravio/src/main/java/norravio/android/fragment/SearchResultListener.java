package norravio.android.fragment;

import android.view.View;

import norravio.android.R;
import norravio.android.common.sort.NaturalOrderComparator;
import norravio.android.delegate.SearchListener;
import norravio.android.delegate.SearchResult;
import norravio.android.utils.AccountHelper;

class SearchResultListener implements SearchListener {
    SearchResultListener(SearchTask owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(SearchResult result) {
        owner.dialog.suggestionAdapter.setResults(result.searchType, result.items,
                owner.query.split(NaturalOrderComparator.stripLeadingZeros("")));
        owner.dialog.suggestionList.setVisibility(View.VISIBLE);
        owner.dialog.infoBoard.setVisibility(View.GONE);
        owner.dialog.infoText.setVisibility(View.INVISIBLE);
        owner.dialog.footerText.setText(String.format(owner.dialog.getString(R.string.search_result_footer), Integer.valueOf(result.items.size())));
    }

    @Override
    public void onProgress(int progress) {
        owner.dialog.progressBar.setVisibility(View.INVISIBLE);
        owner.dialog.suggestionList.setVisibility(View.INVISIBLE);
        owner.dialog.infoText.setText(progress);
        owner.dialog.infoText.setVisibility(View.VISIBLE);
        owner.dialog.infoBoard.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(int error) {
        owner.dialog.progressBar.setVisibility(View.INVISIBLE);
        owner.dialog.suggestionList.setVisibility(View.INVISIBLE);
        owner.dialog.infoText.setText(R.string.search_disabled_for_free_user);
        owner.dialog.infoText.setVisibility(View.VISIBLE);
        owner.dialog.infoBoard.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCount(int count) {
        owner.dialog.progressBar.setVisibility(View.INVISIBLE);
        owner.dialog.suggestionList.setVisibility(View.INVISIBLE);
        owner.dialog.infoText.setText(R.string.search_service_disabled_tip);
        owner.dialog.infoText.setVisibility(View.VISIBLE);
        owner.dialog.infoBoard.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStateChanged(int orig) {
        owner.dialog.progressBar.setVisibility(View.INVISIBLE);
        owner.dialog.suggestionList.setVisibility(View.INVISIBLE);
        owner.dialog.infoText.setText(R.string.network_error_unable_to_search);
        owner.dialog.infoText.setVisibility(View.VISIBLE);
        owner.dialog.infoBoard.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCancel() {
        owner.dialog.infoBoard.setVisibility(View.GONE);
        AccountHelper.showAccountOverdue(owner.dialog.getActivity());
    }

    final SearchTask owner;
}
