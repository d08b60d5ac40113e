/*
 * Pairs a Long id with an Int menuId. The companion constants set MODE_FILE to 1 and MODE_ALBUM to
 * 2.
 */
package norravio.android.v2.ui.albumgallery

class GalleryMenuItem(
    val id: Long,
    val menuId: Int
) {
    companion object {
        const val MODE_FILE = 1
        const val MODE_ALBUM = 2
    }
}
