/*
 * Connects a list's multi-choice action mode to DirectoryFragment. Creating the mode stores it on
 * the fragment, inflates the explorer action menu, puts the adapter into selection mode and hides
 * the toolbar. Destroying the mode clears the stored mode, leaves selection mode and shows the
 * toolbar again. Each check change refreshes the mode title through the fragment, and menu clicks
 * send copy, move, select-all and delete to the fragment.
 */
package norravio.android.v2.ui.fileinfos;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;

import norravio.android.R;
import norravio.android.common.exceptions.FatalException;
import norravio.android.utils.LogUtils;
import norravio.android.wxapi.KeyStrings;

class ActionModeCallback implements AbsListView.MultiChoiceModeListener {
    final DirectoryFragment presenter;

    ActionModeCallback(DirectoryFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position,
                                          long id, boolean checked) {
        presenter.updateActionModeTitle(mode);
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        LogUtils.logNoop("FileInfosFragment", FatalException.decodeString(""));
        // The fragment keeps this mode so it can refer to it later; onDestroyActionMode sets it
        // back to null.
        presenter.actionMode = mode;
        mode.getMenuInflater().inflate(R.menu.explorer_action_mode,
                menu);
        presenter.adapter.enterSelectionMode();
        presenter.updateActionModeTitle(mode);
        presenter.setToolbarVisible(false);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework the menu was not changed.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        LogUtils.logNoop("FileInfosFragment",
                KeyStrings.decodeKey(""));
        switch (item.getItemId()) {
            case R.id.menu_copy:
                presenter.copySelected();
                // Copy and move end the mode as soon as the operation starts, and that runs
                // onDestroyActionMode.
                mode.finish();
                return true;
            case R.id.menu_move:
                presenter.moveSelected();
                mode.finish();
                return true;
            case R.id.menu_select_all:
                presenter.toggle();
                // The icon follows allSelected as read after toggle(), so toggle must update that
                // flag before it returns.
                if (presenter.allSelected) {
                    item.setIcon(R.drawable.ic_check_box_black_24dp);
                } else {
                    item.setIcon(R.drawable.ic_check_box_outline_blank_black_24dp);
                }
                return true;
            case R.id.menu_delete:
                presenter.deleteSelected();
                // Unlike copy and move, delete leaves the mode open.
                return false;
        }
        // An unknown item id returns false, so the click is not consumed.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        LogUtils.logNoop("FileInfosFragment",
                FatalException.decodeString(""));
        presenter.actionMode = null;
        presenter.adapter.exitSelectionMode();
        presenter.setToolbarVisible(true);
    }
}
