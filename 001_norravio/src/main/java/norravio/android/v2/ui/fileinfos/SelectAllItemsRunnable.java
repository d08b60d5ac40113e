/*
 * Runnable that gives every row of the given ListView the same checked state, using the fragment
 * adapter's count as the number of rows.
 */
package norravio.android.v2.ui.fileinfos;

import android.widget.ListView;

class SelectAllItemsRunnable implements Runnable {
    final FileInfosFragment owner;
    final boolean checked;
    final ListView listView;

    /**
     * @param listView ListView
     * @param z 是否全选
     */
    SelectAllItemsRunnable(FileInfosFragment fileInfosFragment, ListView listView, boolean z) {
        this.owner = fileInfosFragment;
        this.listView = listView;
        this.checked = z;
    }

    @Override
    public void run() {
        // The count is read when the task runs, not when it is created, so items added in between
        // are included.
        int count = owner.adapter.getCount();
        for (int i = 0; i < count; i++) {
            this.listView.setItemChecked(i, this.checked);
        }
    }
}
