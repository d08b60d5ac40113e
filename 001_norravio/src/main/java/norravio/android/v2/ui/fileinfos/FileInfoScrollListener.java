/*
 * While the fragment has a marked object, each scroll checks whether its row is still on screen.
 * Once the row leaves, it unchecks the object and rebinds its row through the adapter.
 */
package norravio.android.v2.ui.fileinfos;

import android.widget.AbsListView;

class FileInfoScrollListener implements AbsListView.OnScrollListener {
    final FileInfosFragment fragment;

    FileInfoScrollListener(FileInfosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (fragment.markedObject != null) {
            int index = fragment.adapter.getData().indexOf(fragment.markedObject);
            // An object that is no longer in the adapter's data is left as it is.
            if (index == -1) {
                return;
            }

            // Nothing changes while no rows are visible.
            if (visibleItemCount > 0) {
                //get first item position
                int firstPosition = fragment.listView.getFirstVisiblePosition();
                //get last item position
                int lastPosition = fragment.listView.getLastVisiblePosition();

                // Once the object is off screen it is unchecked and its row rebound. The marked
                // reference itself is dropped only outside edit mode; while editing it is kept.
                if (index < firstPosition || index > lastPosition) {
                    //out of range
                    fragment.setObjectChecked(fragment.markedObject, false);
                    fragment.adapter.refreshItem(fragment.markedObject);

                    if (!fragment.isEditing()) {
                        fragment.markedObject = null;
                    }
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int state) {
        //ignore
    }
}
