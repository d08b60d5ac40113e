/*
 * Drives the grid viewer's contextual action mode. It inflates the selection menu, keeps icons and
 * enabled states in step with the adapter's selection, and runs select-all, delete, save-as and
 * share on the selected items. State is shared through the viewer's adapter, actionMode and
 * gridView fields. onDestroyActionMode clears the selection and sets actionMode to null, so the
 * viewer can later start a fresh mode.
 */
package norravio.android;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;
import norravio.android.fragment.ConfirmDialogFragment;
import norravio.android.utils.ToastUtils;

class GridActionModeCallback implements ActionMode.Callback {
    final NorravioGridViewer self;

    GridActionModeCallback(NorravioGridViewer norravioGridViewer) {
        this.self = norravioGridViewer;
    }

    @Override // androidx.appcompat.view.ActionMode.Callback
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_gridview_check_all:
                // Check-all works as a toggle: a full selection is cleared, otherwise everything
                // is selected. The title then shows the new count, and invalidate reruns
                // onPrepareActionMode to swap the checkbox icon.
                if (this.self.adapter.isAllSelected()) {
                    this.self.adapter.clearSelection();
                } else {
                    this.self.adapter.selectAll();
                }
                this.self.actionMode.setTitle(String.format(this.self.getString(R.string.pictures_selected_statistics), String.valueOf(this.self.adapter.getSelectedCount())));
                this.self.actionMode.invalidate();
                break;
            case R.id.menu_gridview_remove:
                // Nothing is deleted here; the viewer is registered as the confirmation dialog's
                // callback and acts on the answer.
                ConfirmDialogFragment.newInstance(this.self.getString(R.string.confirm_delete_pictures_dialog_title), String.format(this.self.getString(R.string.confirm_delete_pictures), Integer.valueOf(this.self.adapter.getSelectedCount())), 1, null).setCallback(this.self).show(this.self.getSupportFragmentManager(), "dialog_remove_files");
                break;
            case R.id.menu_gridview_save_as:
                // Save-as and share need exactly one item, and the first selected position is that
                // item. With several items selected, save-as does nothing while share shows a
                // toast.
                if (this.self.adapter.getSelectedCount() == 1) {
                    this.self.onFileAction((NorravioFile) this.self.adapter.getItem(this.self.adapter.getSelectedPositions().iterator().next().intValue()));
                    break;
                }
                break;
            case R.id.menu_gridview_share:
                if (this.self.adapter.getSelectedCount() == 1) {
                    this.self.verifyPhone((NorravioObject) ((NorravioFile) this.self.adapter.getItem(this.self.adapter.getSelectedPositions().iterator().next().intValue())));
                    break;
                } else {
                    ToastUtils.showToast(this.self, R.string.can_not_select_multiple_files_to_share);
                    break;
                }
            default:
                // Unknown item ids return false, so the click is not reported as handled.
                return false;
        }
        return true;
    }

    @Override // androidx.appcompat.view.ActionMode.Callback
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        actionMode.getMenuInflater().inflate(R.menu.gridview_actionmode_menu, menu);
        return true;
    }

    @Override // androidx.appcompat.view.ActionMode.Callback
    public void onDestroyActionMode(ActionMode actionMode) {
        // The selection is cleared and selection mode exited before long click is re-enabled,
        // which returns the grid to normal browsing.
        this.self.adapter.clearSelection();
        this.self.adapter.exitSelectionMode();
        this.self.gridView.setLongClickable(true);
        this.self.actionMode = null;
    }

    @Override // androidx.appcompat.view.ActionMode.Callback
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // This runs after each invalidate. For example, with 1 of 3 items selected the outline
        // icon shows and share and save-as are enabled. Remove additionally needs a non-empty
        // selection and a writable currentPath.
        if (this.self.adapter.isAllSelected()) {
            menu.findItem(R.id.menu_gridview_check_all).setIcon(R.drawable.ic_check_box_black_24dp);
        } else {
            menu.findItem(R.id.menu_gridview_check_all).setIcon(R.drawable.ic_check_box_outline_blank_black_24dp);
        }
        if (this.self.adapter.getSelectedCount() == 1) {
            menu.findItem(R.id.menu_gridview_share).setEnabled(true);
            menu.findItem(R.id.menu_gridview_save_as).setEnabled(true);
        } else {
            menu.findItem(R.id.menu_gridview_share).setEnabled(false);
            menu.findItem(R.id.menu_gridview_save_as).setEnabled(false);
        }
        if (this.self.adapter.getSelectedCount() == 0 || !this.self.currentPath.getPermission().isWritable()) {
            menu.findItem(R.id.menu_gridview_remove).setEnabled(false);
            return true;
        }
        menu.findItem(R.id.menu_gridview_remove).setEnabled(true);
        return true;
    }
}
