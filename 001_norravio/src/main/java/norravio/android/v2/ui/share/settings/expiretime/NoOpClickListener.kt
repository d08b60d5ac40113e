/*
 * Dialog click listener whose onClick ignores the dialog and the button and does nothing.
 */
package norravio.android.v2.ui.share.settings.expiretime

import android.content.DialogInterface

object NoOpClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
    }
}
