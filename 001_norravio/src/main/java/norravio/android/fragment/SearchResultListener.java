/*
 * Applies DataManager search outcomes to the owning task's dialog by switching which views are
 * visible. A result set fills the suggestion adapter and the footer count and hides the info
 * board. Each failure path hides the progress bar and the list and shows one message on the info
 * board. An authentication failure instead hides the board and shows the account-overdue prompt.
 */
package norravio.android.fragment;

import android.view.View;

import norravio.android.R;
import norravio.android.common.sort.NaturalOrderComparator;
import norravio.android.delegate.DataManager;
import norravio.android.delegate.DataManager.SearchFileResult;
import norravio.android.utils.AccountHelper;

class SearchResultListener implements DataManager.ISearchResult {
    SearchResultListener(SearchTask owner) {
        this.owner = owner;
    }

    @Override
    public void showResults(SearchFileResult result) {
        // String.split treats the separator as a regular expression. The resulting query pieces go
        // to the adapter along with the search type and the result infos.
        owner.dialog.suggestionAdapter.setResults(result.searchType, result.infos,
                owner.query.split(NaturalOrderComparator.stripLeadingZeros("")));
        owner.dialog.suggestionList.setVisibility(View.VISIBLE);
        owner.dialog.infoBoard.setVisibility(View.GONE);
        owner.dialog.infoText.setVisibility(View.INVISIBLE);
        // Integer.valueOf boxes the count for String.format, so a list of 12 infos fills the
        // footer's placeholder with 12.
        owner.dialog.footerText.setText(String.format(owner.dialog.getString(R.string.search_result_footer), Integer.valueOf(result.infos.size())));
    }

    @Override
    public void showNoResult(int progress) {
        owner.dialog.progressBar.setVisibility(View.INVISIBLE);
        owner.dialog.suggestionList.setVisibility(View.INVISIBLE);
        // setText with an int treats the value as a string resource id, so progress must be a
        // resource id.
        owner.dialog.infoText.setText(progress);
        owner.dialog.infoText.setVisibility(View.VISIBLE);
        owner.dialog.infoBoard.setVisibility(View.VISIBLE);
    }

    @Override
    public void disableForFreeUser(int error) {
        owner.dialog.progressBar.setVisibility(View.INVISIBLE);
        owner.dialog.suggestionList.setVisibility(View.INVISIBLE);
        // Shows the fixed free-user message whatever error value arrives.
        owner.dialog.infoText.setText(R.string.search_disabled_for_free_user);
        owner.dialog.infoText.setVisibility(View.VISIBLE);
        owner.dialog.infoBoard.setVisibility(View.VISIBLE);
    }

    @Override
    public void searchServiceDisableTip(int count) {
        owner.dialog.progressBar.setVisibility(View.INVISIBLE);
        owner.dialog.suggestionList.setVisibility(View.INVISIBLE);
        owner.dialog.infoText.setText(R.string.search_service_disabled_tip);
        owner.dialog.infoText.setVisibility(View.VISIBLE);
        owner.dialog.infoBoard.setVisibility(View.VISIBLE);
    }

    @Override
    public void networkErrorUnableToSearch(int orig) {
        owner.dialog.progressBar.setVisibility(View.INVISIBLE);
        owner.dialog.suggestionList.setVisibility(View.INVISIBLE);
        owner.dialog.infoText.setText(R.string.network_error_unable_to_search);
        owner.dialog.infoText.setVisibility(View.VISIBLE);
        owner.dialog.infoBoard.setVisibility(View.VISIBLE);
    }

    @Override
    public void authFailed() {
        owner.dialog.infoBoard.setVisibility(View.GONE);
        AccountHelper.showAccountOverdue(owner.dialog.getActivity());
    }

    final SearchTask owner;
}
