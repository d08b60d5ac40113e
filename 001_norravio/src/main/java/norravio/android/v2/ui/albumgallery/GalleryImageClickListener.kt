/*
 * On click, asks the gallery for its current file and opens it through the gallery. When there is
 * no current file, it does nothing.
 */
package norravio.android.v2.ui.albumgallery

import android.view.View
import norravio.android.dao.NorravioFile

internal class GalleryImageClickListener(private val gallery: NorravioImageGallery) : View.OnClickListener {
    override fun onClick(v: View?) {
        val file: NorravioFile? = gallery.currentFile
        if (file != null) {
            gallery.openFile(file)
        }
    }
}
