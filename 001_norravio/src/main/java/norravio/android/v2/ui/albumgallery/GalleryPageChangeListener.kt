/*
 * On each page selection, stores the new position in the gallery's view model, then refreshes the
 * gallery.
 */
package norravio.android.v2.ui.albumgallery

import androidx.viewpager2.widget.ViewPager2

class GalleryPageChangeListener(private val gallery: NorravioImageGallery) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        gallery.getViewModelOf().setCurrentPosition(position)
        gallery.refresh()
    }
}
