/*
 * Takes the files chosen in the picker and starts uploading them to the fragment's current
 * directory if the list is not empty. It marks the fragment for reload in either case.
 */
package norravio.android.v2.ui.fileinfos;

import android.content.Context;

import io.zalmedor.photopicker.api.Action;

import java.util.ArrayList;

import norravio.android.AppPreferences;
import norravio.android.v2.service.uploadfiles.UploadFilesPrepareService;

class UploadPickedCallback implements Action<ArrayList<String>> {
    final DirectoryFragment presenter;

    UploadPickedCallback(DirectoryFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAction(int index, ArrayList<String> files) {
        Context context = presenter.getContext();
        // When the fragment returns no context, the application context is used so the upload
        // service can still be started.
        if (context == null) {
            context = AppPreferences.getAppContext();
        }
        // An empty selection skips the service but still sets needsReload below.
        if (!files.isEmpty()) {
            UploadFilesPrepareService.startUpload(context, presenter.currentDirectory.getPath(), files);
        }
        presenter.needsReload = true;
    }
}
