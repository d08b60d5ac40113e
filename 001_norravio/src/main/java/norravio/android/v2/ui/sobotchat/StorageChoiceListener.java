/*
 * Handles the choice made in the chat activity's chooser dialog. It prepares a capture path under
 * the app storage directory, then starts either camera capture or the file picker.
 */
package norravio.android.v2.ui.sobotchat;

import android.content.DialogInterface;

import java.io.File;

import norravio.android.push.RomUtil;

class StorageChoiceListener implements DialogInterface.OnClickListener {

    final SobotMainActivity activity;

    StorageChoiceListener(SobotMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.capturePath = StoragePaths.appStorageDir;
        // The directories are created before the decoded suffix is appended, so mkdirs builds the
        // folder and not a path meant for the file.
        new File(activity.capturePath).mkdirs();
        activity.capturePath = activity.capturePath + RomUtil.decode("");

        // Item 0 starts capture and item 1 starts the picker. Any other index only leaves
        // capturePath updated.
        switch (which) {
            case 0: {
                activity.startCapture();
                break;
            }
            case 1: {
                activity.startPicker();
                break;
            }
            default:{
                break;
            }
        }
    }
}
