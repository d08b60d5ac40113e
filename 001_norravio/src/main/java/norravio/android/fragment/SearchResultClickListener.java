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
    public void onItemClick(AdapterView<?> arg0, View view, int i, long id) {
        SearchItemInfo searchItemInfo = (SearchItemInfo) owner.suggestionAdapter.getItem(i);
        new ObjectLoadTask(owner, searchItemInfo.object).execute(new Void[0]);
    }
}
