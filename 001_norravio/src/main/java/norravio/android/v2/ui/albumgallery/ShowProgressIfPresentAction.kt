/*
 * Makes the progress bar VISIBLE only if the fragment currently has a view. With no view, or no
 * progress bar in it, it does nothing.
 */
package norravio.android.v2.ui.albumgallery

import android.view.View
import android.widget.ProgressBar
import norravio.android.R
import rx.functions.Action0

internal class ShowProgressIfPresentAction(private val fragment: GalleryFragment) : Action0 {
    override fun call() {
        val view: View? = fragment.view
        val progressBar: ProgressBar? = view?.findViewById(R.id.progress)
        progressBar?.visibility = View.VISIBLE
    }
}
