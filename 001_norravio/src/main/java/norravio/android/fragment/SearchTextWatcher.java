/*
 * Text watcher that clears and hides the search output on each edit and lets a search run at most
 * once every 500 ms.
 */
package norravio.android.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
    SearchTextWatcher(SearchDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        owner.suggestionAdapter.clear();
        owner.suggestionList.setVisibility(View.GONE);
        owner.infoBoard.setVisibility(View.GONE);
        // An edit within 500 ms of the last search posts a DeferredUpdateRunnable for the rest of
        // that window. For example, an edit 200 ms after a search is scheduled 300 ms later, while
        // an edit 600 ms after runs the search at once and resets lastRequestTime.
        long current = System.currentTimeMillis();
        long requestInterval = current - owner.lastRequestTime;
        if (requestInterval > 500L) {
            owner.lastRequestTime = current;
            owner.performSearch();
        } else {
            owner.uiHandler.postDelayed(new DeferredUpdateRunnable(this, current),
                    500L - requestInterval);
        }
    }

    final SearchDialogFragment owner;
}
