/*
 * Receives Glide bitmap callbacks for one NSImageView. On success it sets the bitmap itself and
 * returns true, which tells Glide the resource was handled so the target is not updated again. On
 * failure it returns false, which leaves Glide's normal failure handling to the target.
 */
package norravio.android.adapter;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import norravio.android.widget.NSImageView;

class ImageLoadListener implements RequestListener<Bitmap> {
    ImageLoadListener(ImageAdapter owner, NSImageView imageView) {
        this.owner = owner;
        this.imageView = imageView;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        imageView.setImageBitmap(resource);
        return true;
    }

    final NSImageView imageView;
    final ImageAdapter owner;

}
