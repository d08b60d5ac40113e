/*
 * Stand-in for GalleryFinal (cn.finalteam.galleryfinal, a photo-gallery picker; not served): written from the
 * project's callers, only the members they use. No picker screen runs on this host: opening the gallery
 * reports a failure to the callback.
 */
package cn.finalteam.galleryfinal;

import android.widget.ImageView;

/** Loads a photo file into a thumbnail of the gallery. */
public interface ImageLoader {
    void displayImage(ImageView imageView, String path, int width, int height);
}
