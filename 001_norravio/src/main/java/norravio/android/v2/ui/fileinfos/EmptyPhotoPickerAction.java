/*
 * Photo picker action callback whose onAction ignores both the index and the string it receives,
 * so picker results cause no effect here.
 */
package norravio.android.v2.ui.fileinfos;

import io.zalmedor.photopicker.api.Action;

class EmptyPhotoPickerAction implements Action<String> {
    final FileInfosFragment owner;

    EmptyPhotoPickerAction(FileInfosFragment fileInfosFragment) {
        this.owner = fileInfosFragment;
    }

    @Override
    public void onAction(int i, String str) {
    }
}
