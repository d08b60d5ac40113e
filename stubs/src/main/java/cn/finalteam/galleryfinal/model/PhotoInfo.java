/*
 * Stand-in for GalleryFinal (cn.finalteam.galleryfinal, a photo-gallery picker; not served): written from the
 * project's callers, only the members they use. No picker screen runs on this host: opening the gallery
 * reports a failure to the callback.
 */
package cn.finalteam.galleryfinal.model;

/** A picked photo. */
public class PhotoInfo {
    private String photoPath;

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }
}
