/*
 * Whichever shows first, thumbnail or main image, hides the progress; the later call runs the same
 * action again.
 */
package norravio.android.v2.ui.albumgallery

import com.github.piasy.biv.view.ImageShownCallback

/** Hides the page's progress once an image shows. */
internal class MediaImageShownCallback(private val fragment: MediaPageFragment) : ImageShownCallback {
    override fun onThumbnailShown() {
        HideProgressIfPresentAction(fragment).call()
    }

    override fun onMainImageShown() {
        HideProgressIfPresentAction(fragment).call()
    }
}
