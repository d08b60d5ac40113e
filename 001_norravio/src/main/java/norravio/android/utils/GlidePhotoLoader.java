/*
 * Lets the photo picker load thumbnails through Glide, reading each image from a local file path.
 */
package norravio.android.utils;

import android.widget.ImageView;

import io.zalmedor.photopicker.PhotoLoader;

import java.io.File;

import norravio.android.R;
import norravio.android.utils.glide.GlideHelper;

public class GlidePhotoLoader implements PhotoLoader {

    @Override
    public void loadPhoto(ImageView imageView, String imagePath, int width, int height) {
        // One placeholder drawable covers both loading and failure, so a missing file shows the
        // same icon.
        GlideHelper.getRequestManager(imageView)
                .load(new File(imagePath))
                .placeholder(R.drawable.icon_photo_placeholder)
                .error(R.drawable.icon_photo_placeholder)
                .into(imageView);
    }
}
