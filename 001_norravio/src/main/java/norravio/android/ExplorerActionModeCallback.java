/*
 * Drives the explorer's multi-select action mode. Creating and destroying the mode mirror each
 * other: they store or clear explorer.actionMode, enter or leave the action mode helper, and turn
 * swipe off or back on. Check changes and menu clicks are forwarded to the explorer's selection
 * and bulk-operation methods.
 */
package norravio.android;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;

import norravio.android.lansync.ItemList;
import norravio.android.model.json.WeChatShareData;
import norravio.android.utils.LogUtils;

class ExplorerActionModeCallback implements AbsListView.MultiChoiceModeListener {
    final NorravioExplorer explorer;

    ExplorerActionModeCallback(NorravioExplorer explorer) {
        this.explorer = explorer;
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        LogUtils.logNoop(NorravioExplorer.TAG, WeChatShareData.unscramble(""));
        // Checking the item at position 0 ends the whole action mode instead of adding that item
        // to the selection.
        if (position == 0) {
            mode.finish();
        } else {
            explorer.updateActionMode(mode);
        }

    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        LogUtils.logNoop(NorravioExplorer.TAG, ItemList.decodeString(""));
        explorer.actionMode = mode;
        mode.getMenuInflater().inflate(R.menu.explorer_action_mode, menu);
        explorer.actionModeHelper.enterActionMode();
        explorer.updateActionMode(mode);
        // Swipe stays off while items are being selected, and onDestroyActionMode turns it back
        // on.
        explorer.setSwipeEnabled(false);
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        LogUtils.logNoop(NorravioExplorer.TAG, WeChatShareData.unscramble(""));
        boolean handled = false;
        switch (item.getItemId()) {
            case R.id.menu_copy:
                explorer.copySelected();
                mode.finish();
                handled = true;
                break;
            // Delete leaves the mode open and reports the click as unhandled (false). Copy and
            // move finish the mode and return true.
            case R.id.menu_delete:
                explorer.deleteSelected();
                break;
            case R.id.menu_move:
                explorer.moveSelected();
                mode.finish();
                handled = true;
                break;
            case R.id.menu_select_all:
                explorer.toggle();
                // The icon is chosen from allSelected as it reads right after toggle: a checked
                // box when everything is selected, a blank one otherwise.
                if (explorer.allSelected) {
                    item.setIcon(R.drawable.ic_check_box_black_24dp);
                } else {
                    item.setIcon(R.drawable.ic_check_box_outline_blank_black_24dp);
                }
                handled = true;
                break;
            default:
                break;
        }

        return handled;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        LogUtils.logNoop(NorravioExplorer.TAG, ItemList.decodeString(""));
        explorer.actionMode = null;
        explorer.actionModeHelper.exitActionMode();
        explorer.setSwipeEnabled(true);
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework that the menu was not changed during prepare.
        return false;
    }
}
