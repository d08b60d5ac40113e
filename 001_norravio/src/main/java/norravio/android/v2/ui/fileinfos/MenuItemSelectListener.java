/*
 * Handles taps on an indexed menu view for the directory fragment. Index 3 opens the system
 * wireless settings from the fragment's activity, and every other index does nothing.
 */
package norravio.android.v2.ui.fileinfos;

import android.view.View;

import norravio.android.utils.ConnectionUtils;
import norravio.android.widget.OnIndexedViewListener;

class MenuItemSelectListener implements OnIndexedViewListener {
    final DirectoryFragment presenter;

    MenuItemSelectListener(DirectoryFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onIndexedView(int index, View v) {
        switch (index) {
            default:
                break;
            case 3:
                ConnectionUtils.openWirelessSettings(presenter.getActivity());
                break;
        }
    }
}
