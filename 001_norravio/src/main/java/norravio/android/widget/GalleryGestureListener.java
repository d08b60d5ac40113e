/*
 * Handles double taps for the gallery. When updateCurrentImageView returns true, the gallery's
 * image view zooms at the tap point and the event is consumed; otherwise the event passes through.
 */
package norravio.android.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GalleryGestureListener extends GestureDetector.SimpleOnGestureListener {

    final NSGallery gallery;

    GalleryGestureListener(NSGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (gallery.updateCurrentImageView()) {
            gallery.imageView.animateZoom(e.getX(), e.getY());
            return true;
        }
        return false;
    }
}
