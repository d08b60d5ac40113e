package norravio.android.utils;

import android.widget.ImageView;

import java.io.File;

import cn.finalteam.galleryfinal.ImageLoader;
import norravio.android.R;
import norravio.android.utils.glide.GlideHelper;

/**
 * Loads the gallery's thumbnails with Glide.
 */
public class PicassoImageLoader implements ImageLoader {

    @Override
    public void displayImage(ImageView imageView, String path, int width, int height) {
        GlideHelper.getRequestManager(imageView)
                .load(new File(path))
                .override(width, height)
                .placeholder(R.drawable.icon_photo_placeholder)
                .into(imageView);
    }
}
