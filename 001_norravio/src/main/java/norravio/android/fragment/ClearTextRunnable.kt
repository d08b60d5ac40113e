/*
 * Runnable that empties the fragment's text field and then gives it focus.
 */
package norravio.android.fragment

import android.widget.EditText
import norravio.android.R

internal class ClearTextRunnable(private val fragment: EditorFragment) : Runnable {
    override fun run() {
        // Needs the fragment's view and editText to exist when it runs, since the non-null
        // assertion throws otherwise.
        fragment.view?.findViewById<EditText>(R.id.editText)!!.setText("")
        fragment.view?.findViewById<EditText>(R.id.editText)!!.requestFocus()
    }
}
