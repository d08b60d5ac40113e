/*
 * Runnable that hides the soft keyboard from the window of the fragment's text field.
 */
package norravio.android.fragment

import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import norravio.android.R

internal class HideKeyboardRunnable(
    private val fragment: EditorFragment,
    private val inputMethodManager: InputMethodManager?
) : Runnable {
    override fun run() {
        // Does nothing when no InputMethodManager was supplied or the fragment's view or editText
        // is absent. Passing flag 0 requests no special hide behaviour.
        if (inputMethodManager != null && fragment.view?.findViewById<EditText>(R.id.editText) != null) {
            inputMethodManager.hideSoftInputFromWindow(
                fragment.view?.findViewById<EditText>(R.id.editText)!!.getWindowToken(),
                0
            )
        }
    }
}
