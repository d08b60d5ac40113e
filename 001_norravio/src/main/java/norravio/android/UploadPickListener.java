/*
 * When the photo picker returns, starts preparing an upload of the picked file paths into the
 * explorer's current directory.
 */
package norravio.android;

import io.zalmedor.photopicker.api.Action;

import java.util.ArrayList;

import norravio.android.v2.service.uploadfiles.UploadFilesPrepareService;

class UploadPickListener implements Action<ArrayList<String>> {
    final NorravioExplorer explorer;

    UploadPickListener(NorravioExplorer norravioExplorer) {
        this.explorer = norravioExplorer;
    }

    @Override
    public void onAction(int requestCode, ArrayList<String> result) {
        // The request code is ignored. The directory is read at the moment the pick arrives.
        UploadFilesPrepareService.startUpload(this.explorer, this.explorer.currentDirectory, result);
    }
}
