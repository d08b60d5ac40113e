/*
 * Makes the fragment's progress bar VISIBLE. requireView throws IllegalStateException when the
 * fragment has no view, so call this only while the view exists.
 */
package norravio.android.v2.ui.albumgallery

import android.view.View
import android.widget.ProgressBar
import norravio.android.R
import rx.functions.Action0

internal class ShowProgressAction(private val fragment: GalleryFragment) : Action0 {
    override fun call() {
        val view: View = fragment.requireView()
        val progressBar: ProgressBar = view.findViewById(R.id.progress)
        progressBar.visibility = View.VISIBLE
    }
}
