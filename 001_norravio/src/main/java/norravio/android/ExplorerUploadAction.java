/*
 * Photo picker action that hands the picked file paths to the upload-preparation service. The
 * target is the explorer's current folder.
 */
package norravio.android;

import io.zalmedor.photopicker.api.Action;

import java.util.ArrayList;

import norravio.android.v2.service.uploadfiles.UploadFilesPrepareService;

class ExplorerUploadAction implements Action<ArrayList<String>> {

    final NorravioExplorer explorer;

    ExplorerUploadAction(NorravioExplorer norravioExplorer) {
        this.explorer = norravioExplorer;
    }

    @Override
    public void onAction(int requestCode, ArrayList<String> result) {
        // currentPath is read when the action fires, not when the action was built. The request
        // code is ignored.
        UploadFilesPrepareService.start(explorer,
                explorer.currentPath,
                result);
    }
}
