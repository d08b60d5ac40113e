/*
 * A dialog fragment with a fixed title and message. Its OK button has a null listener, so a tap
 * only dismisses the dialog, and nothing goes back to the caller.
 */
package norravio.android.v2.ui.albumbackup

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragmentEx
import norravio.android.R

/** Tells what the album backup does, from the backup screen's info button. */
class BackupTipDialog : DialogFragmentEx() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.album_backup_tip_title)
            .setMessage(R.string.album_backup_tip_message)
            .setPositiveButton(R.string.OK, null)
            .create()

    companion object {
        // One shared factory, reached from Java as a static field.
        @JvmField
        val factory = BackupTipDialogFactory()
    }
}
