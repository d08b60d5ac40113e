package io.zalmedor.photopicker;

import android.widget.ImageView;

/**
 * Loads a local photo into a thumbnail of the picker.
 */
public interface PhotoLoader {
    void loadPhoto(ImageView imageView, String imagePath, int width, int height);
}
