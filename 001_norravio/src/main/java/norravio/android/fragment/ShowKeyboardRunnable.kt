/*
 * Runnable that focuses the fragment's text field and opens the soft keyboard for it.
 */
package norravio.android.fragment

import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import norravio.android.R

internal class ShowKeyboardRunnable(
    private val fragment: EditorFragment,
    private val inputMethodManager: InputMethodManager?
) : Runnable {
    override fun run() {
        // Short-circuit order matters here: focus is requested only when a manager and field
        // exist, and the keyboard opens only when focus was granted.
        if (inputMethodManager != null && fragment.view?.findViewById<EditText>(R.id.editText) != null
            && fragment.view?.findViewById<EditText>(R.id.editText)!!.requestFocus()) {
            inputMethodManager.showSoftInput(
                fragment.view?.findViewById<EditText>(R.id.editText)!!,
                0
            )
        }
    }
}
