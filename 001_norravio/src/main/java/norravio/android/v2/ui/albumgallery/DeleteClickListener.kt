/*
 * On a click, opens a confirm dialog naming the shown file's object name, tagged with the
 * gallery's remove request code and dialog tag. The gallery is set as the callback, so the answer
 * goes to it.
 */
package norravio.android.v2.ui.albumgallery

import android.view.View
import norravio.android.R
import norravio.android.fragment.ConfirmDialogFragment

/** Asks to confirm the removal of the shown file; the answer comes back to onActionResult. */
internal class DeleteClickListener(private val gallery: NorravioImageGallery) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Nothing happens when no file is shown.
        val file = gallery.currentFile ?: return
        ConfirmDialogFragment.newInstance(
            gallery.getString(R.string.confirm_delete_pictures_dialog_title),
            String.format(gallery.getString(R.string.confirm_delete), file.path.objectName),
            NorravioImageGallery.REMOVE_REQUEST_CODE,
            null
        ).setCallback(gallery).show(gallery.supportFragmentManager, NorravioImageGallery.REMOVE_FILE_DIALOG_TAG)
    }
}
