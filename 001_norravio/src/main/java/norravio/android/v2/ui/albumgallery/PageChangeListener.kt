/*
 * Passes each selected page position to the gallery, ignoring scrolls and state changes.
 */
package norravio.android.v2.ui.albumgallery

import androidx.viewpager.widget.ViewPager

internal class PageChangeListener(private val gallery: NorravioImageGallery) :
    ViewPager.SimpleOnPageChangeListener() {

    override fun onPageSelected(position: Int) {
        gallery.onPageSelected(position)
    }
}
