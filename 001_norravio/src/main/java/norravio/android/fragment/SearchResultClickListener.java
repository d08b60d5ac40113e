/*
 * Turns a tap on a search suggestion into loading that result's object.
 */
package norravio.android.fragment;

import android.view.View;
import android.widget.AdapterView;

import norravio.android.model.SearchItemInfo;

class SearchResultClickListener implements AdapterView.OnItemClickListener {
    final SearchDialogFragment owner;

    SearchResultClickListener(SearchDialogFragment fragment) {
        owner = fragment;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the suggestion adapter directly, and its SearchItemInfo object is
        // handed to a new ObjectLoadTask together with the owning dialog.
        SearchItemInfo searchItemInfo = (SearchItemInfo) owner.suggestionAdapter.getItem(position);
        new ObjectLoadTask(owner, searchItemInfo.object).execute(new Void[0]);
    }
}
