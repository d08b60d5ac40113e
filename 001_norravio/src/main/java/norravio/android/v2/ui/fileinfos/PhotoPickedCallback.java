/*
 * When the photo picker reports a picked path, this marks the directory fragment as needing a
 * reload; the index and path are not read.
 */
package norravio.android.v2.ui.fileinfos;

import io.zalmedor.photopicker.api.Action;

class PhotoPickedCallback implements Action<String> {
    final DirectoryFragment presenter;

    PhotoPickedCallback(DirectoryFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAction(int index, String path) {
        presenter.needsReload = true;
    }
}
