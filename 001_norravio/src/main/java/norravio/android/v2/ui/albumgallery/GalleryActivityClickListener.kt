/*
 * On any click, toggles the bars of the gallery activity that hosts the fragment. The fragment
 * must be attached to a NorravioImageGallery, or the cast fails.
 */
package norravio.android.v2.ui.albumgallery

import android.view.View

internal class GalleryActivityClickListener(private val fragment: GalleryFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val activity: NorravioImageGallery = fragment.activity as NorravioImageGallery
        activity.toggleBars()
    }
}
