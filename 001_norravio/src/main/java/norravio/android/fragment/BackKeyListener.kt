package norravio.android.fragment

import android.content.DialogInterface
import android.view.KeyEvent

/**
 * Custom [DialogInterface.OnKeyListener] that consumes the back key so the dialog is not dismissed by it.
 */
class BackKeyListener internal constructor() : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        return keyCode == KeyEvent.KEYCODE_BACK
    }
}
