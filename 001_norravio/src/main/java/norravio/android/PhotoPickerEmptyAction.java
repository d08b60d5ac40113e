/*
 * A photo picker action whose onAction does nothing, so picking a photo triggers no explorer
 * behavior.
 */
package norravio.android;

import io.zalmedor.photopicker.api.Action;

class PhotoPickerEmptyAction implements Action<String> {
    final NorravioExplorer explorer;

    PhotoPickerEmptyAction(NorravioExplorer explorer) {
        this.explorer = explorer;
    }

    @Override
    public void onAction(int position, String photoObj) {
    }
}
