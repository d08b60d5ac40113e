/*
 * Text watcher that forwards the fragment's current search text to its text callback after each
 * non-empty edit.
 */
package norravio.android.fragment

import android.text.Editable
import android.text.TextWatcher

class SearchTextWatcher2 internal constructor(private val fragment: EditorFragment) : TextWatcher {
    override fun beforeTextChanged(
        s: CharSequence,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable) {
        // An empty field sends nothing, so clearing the text never triggers a callback.
        if (s.toString().isEmpty()) return
        // Sends fragment.searchText rather than s, and depends on isCallbackAttached meaning
        // getTextCallback() is non-null.
        if (fragment.isCallbackAttached) {
            fragment.getTextCallback()!!.onTextEntered(fragment.searchText)
        }
    }
}
