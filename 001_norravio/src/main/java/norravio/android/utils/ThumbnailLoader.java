package norravio.android.utils;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import norravio.android.dao.NorravioFile;

/**
 * Loads list icons: a file's thumbnail (local cache or server) or an icon resource, through ImageLoader.
 */
public final class ThumbnailLoader {

    private final ImageLoader loader;

    private ThumbnailLoader(Context context) {
        this.loader = ImageLoader.getInstance(context);
    }

    public static ThumbnailLoader with(Context context) {
        return new ThumbnailLoader(context);
    }

    public void load(NorravioFile file, ImageView view) {
        loader.loadThumbnail(file, view);
    }

    public void load(@DrawableRes int resId, ImageView view) {
        loader.loadResource(resId, view);
    }
}
