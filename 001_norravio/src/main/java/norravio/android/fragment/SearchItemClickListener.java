/*
 * Row click handler for the search results list. It reads the tapped SearchItemInfo from the
 * dialog's adapter and starts an ObjectLoadTask for its object, with the dialog as the task's
 * owner.
 */
package norravio.android.fragment;

import android.view.View;
import android.widget.AdapterView;

import norravio.android.model.SearchItemInfo;

/**
 * <code>SearchItemClickListener</code> 为 <code>SearchDialogFragment</code> 中的列表
 * 提供点击监听
 */
class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final SearchDialogFragment dialog;

    SearchItemClickListener(SearchDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        SearchItemInfo itemInfo =
                (SearchItemInfo) dialog.suggestionAdapter.getItem(position);
        new ObjectLoadTask(dialog, itemInfo.object).execute();
    }
}
