package io.zalmedor.photopicker

/**
 * The photo picker's settings that the app gives once at start: its theme and the loader of thumbnails.
 */
class PhotoPicker {
    companion object {
        var themeConfig: ThemeConfig = ThemeConfig()
        var photoLoader: PhotoLoader? = null
    }
}
