/*
 * Checks or unchecks every row of the list view when run. It reads the adapter's count at that
 * moment and sets each position from 0 to count minus 1 to the single checked value.
 */
package norravio.android.v2.ui.fileinfos;

import android.widget.ListView;

class SelectAllRunnable implements Runnable {
    final boolean checked;
    final DirectoryFragment presenter;
    final ListView listView;

    SelectAllRunnable(DirectoryFragment presenter, ListView listView, boolean checked) {
        this.presenter = presenter;
        this.listView = listView;
        this.checked = checked;
    }

    @Override
    public void run() {
        int count = presenter.adapter.getCount();
        for (int i = 0; i < count; i++) {
            listView.setItemChecked(i, checked);
        }
    }
}
