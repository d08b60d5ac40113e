/*
 * Drives the explorer's multi-choice action mode on its list. Creating the mode stores it on the
 * explorer, inflates the action menu, switches the list adapter into batch mode and calls
 * access$7200 with false. Destroying the mode clears the stored mode, leaves batch mode and calls
 * access$7200 with true. Menu items toggle selection, copy, move or delete the checked entries.
 */
package norravio.android;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.AbsListView;

import norravio.android.common.exceptions.ExceedMaxRemoteListThreshold;
import norravio.android.utils.Logger;
import norravio.android.widget.tree.bean.NodeRecord;

class ExplorerMultiChoiceListener implements AbsListView.MultiChoiceModeListener {
    final NorravioExplorer explorer;

    ExplorerMultiChoiceListener(NorravioExplorer norravioExplorer) {
        explorer = norravioExplorer;
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id,
                                          boolean checked) {
        Logger.debug(NorravioExplorer.TAG, ExceedMaxRemoteListThreshold.decodeString(""));
        // Checking position 0 ends the whole action mode; any other position passes the mode to
        // access$7400.
        if (position == 0) {
            mode.finish();
        } else {
            NorravioExplorer.access$7400(explorer, mode);
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        Logger.debug(NorravioExplorer.TAG, NodeRecord.unmask(""));
        explorer.actionMode = mode;
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.explorer_action_mode, menu);
        explorer.listAdapter.enterBatchMode();
        NorravioExplorer.access$7400(explorer, mode);
        NorravioExplorer.access$7200(explorer, false);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework the menu was left unchanged.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        Logger.debug(NorravioExplorer.TAG, ExceedMaxRemoteListThreshold.decodeString(""));
        switch (item.getItemId()) {
            case R.id.menu_select_all:
                // After toggle flips the selection, the icon follows allSelected, showing a
                // checked or blank box to match.
                explorer.toggle();
                if (explorer.allSelected) {
                    item.setIcon(R.drawable.ic_check_box_black_24dp);
                } else {
                    item.setIcon(R.drawable.ic_check_box_outline_blank_black_24dp);
                }
                return true;
            case R.id.menu_copy:
                explorer.copySelected();
                mode.finish();
                return true;
            case R.id.menu_move:
                explorer.moveSelected();
                mode.finish();
                return true;
            // Unlike copy and move, delete leaves the mode open and returns false, so the
            // framework does not count the click as handled.
            case R.id.menu_delete:
                explorer.deleteSelected();
                return false;
        }
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        Logger.debug(NorravioExplorer.TAG, NodeRecord.unmask(""));
        explorer.actionMode = null;
        explorer.listAdapter.exitBatchMode();
        NorravioExplorer.access$7200(explorer, true);
    }
}
