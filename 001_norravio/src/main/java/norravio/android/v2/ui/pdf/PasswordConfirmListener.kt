/*
 * Handles the password typed into an edit-text dialog for a protected PDF. It checks the password
 * against the activity's document. On a match it closes the dialog and reopens the file with that
 * password.
 */
package norravio.android.v2.ui.pdf

import android.view.View

import norravio.android.R
import norravio.android.dao.NorravioFile
import norravio.android.fragment.EditTextDialogFragment
import norravio.android.fragment.ViewActionListener
import norravio.android.utils.ToastUtils

internal class PasswordConfirmListener(
    private val activity: PDFActivity,
    private val dialog: EditTextDialogFragment,
    private val file: NorravioFile,
    private val srcPath: String
) : ViewActionListener {
    override fun onViewAction(view: View, password: String) {
        val document = activity.pdfDocument
        if (!document.checkPassword(password)) {
            ToastUtils.showToast(
                    activity,
                    R.string.pdf_password_error
            )
            // Returning here leaves the dialog showing so the user can try again.
            return
        }
        dialog.dismissAllowingStateLoss()
        activity.openFile(file, srcPath, true, password)
    }
}
