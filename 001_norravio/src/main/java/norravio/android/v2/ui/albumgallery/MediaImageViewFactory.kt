package norravio.android.v2.ui.albumgallery

import android.content.Context
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.github.piasy.biv.view.ImageViewFactory

/**
 * The page's image view: turned as the photo's EXIF says; a tap on it shows or hides the gallery's bars
 * (the image view takes the touches the page would get).
 */
internal class MediaImageViewFactory(private val fragment: MediaPageFragment) : ImageViewFactory() {
    override fun createStillImageView(context: Context): SubsamplingScaleImageView {
        val view = super.createStillImageView(context)
        view.orientation = SubsamplingScaleImageView.ORIENTATION_USE_EXIF
        view.setOnClickListener { (fragment.activity as? NorravioImageGallery)?.toggleBars() }
        return view
    }
}
