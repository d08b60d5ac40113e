/*
 * Forwards a click on a search row's more button to the adapter's showMoreMenu, together with the
 * row position captured at bind time.
 */
package norravio.android.adapter;

import android.view.View;

class SearchMoreClickListener implements View.OnClickListener {
    SearchMoreClickListener(SearchResultAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.showMoreMenu(position, v);
    }

    final SearchResultAdapter adapter;
    final int position;

}
