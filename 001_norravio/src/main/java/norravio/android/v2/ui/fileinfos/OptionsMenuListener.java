/*
 * Child-click listener in which only index 3 acts, calling NetworkUtils.openSettings with the
 * fragment's activity; all other indexes are ignored.
 */
package norravio.android.v2.ui.fileinfos;

import android.view.View;

import norravio.android.utils.NetworkUtils;
import norravio.android.widget.OnChildClickListener;

class OptionsMenuListener implements OnChildClickListener {

    final FileInfosFragment owner;

    OptionsMenuListener(FileInfosFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onChildClick(int which, View view) {
        if (which == 3) {
            NetworkUtils.openSettings(owner.getActivity());
        }
    }
}
