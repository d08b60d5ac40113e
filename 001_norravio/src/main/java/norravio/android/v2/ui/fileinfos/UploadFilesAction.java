/*
 * Picker result action that starts the upload-preparation service for the chosen local paths,
 * targeting the fragment's current object path.
 */
package norravio.android.v2.ui.fileinfos;

import android.content.Context;

import io.zalmedor.photopicker.api.Action;

import java.util.ArrayList;

import norravio.android.AccountManager2;
import norravio.android.v2.service.uploadfiles.UploadFilesPrepareService;

class UploadFilesAction implements Action<ArrayList<String>> {

    final FileInfosFragment owner;

    UploadFilesAction(FileInfosFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAction(int requestCode, ArrayList<String> paths) {
        Context context = owner.getContext();
        // Falls back to the application context when the fragment is detached, so the service can
        // still be started.
        if (context == null) {
            context = AccountManager2.getAppContext();
        }
        // An empty selection starts nothing.
        if(!paths.isEmpty()) {
            UploadFilesPrepareService.start(context, owner.currentObject.getPath(), paths);
        }
    }
}
