/*
 * Handles the save button of the save-as screen by checking what already exists at the chosen name
 * in the current folder.
 */
package norravio.android;

import android.app.AlertDialog;
import android.view.View;

import java.io.File;

import norravio.android.utils.ToastUtils;

class SaveAsClickListener implements View.OnClickListener {
    final SaveAsSelector selector;

    SaveAsClickListener(SaveAsSelector selector) {
        this.selector = selector;
    }

    @Override
    public void onClick(View v) {
        // The path uses the fragment's current directory, so it follows the folder the user has
        // navigated to.
        File f = new File(selector.fileFragment.getCurrentDirectory(), selector.fileName);
        // An existing file asks for confirmation before overwriting, and an existing directory
        // blocks the save. A free name starts saving at once.
        if (f.isFile()) {
            new AlertDialog.Builder(selector)
                    .setTitle(R.string.overwrite_file)
                    .setMessage(R.string.this_path_already_has_a_file_do_you_want_to_overwrite)
                    .setPositiveButton(R.string.overwrite, new SaveAsConfirmListener(this, f))
                    .setNegativeButton(R.string.cancel, null)
                    .create()
                    .show();
        } else if (f.isDirectory()) {
            ToastUtils.showToast(selector,
                    R.string.can_not_save_dest_path_already_has_dir);
        } else {
            selector.startSave(f);
        }
    }
}
