/*
 * Reacts to edits in the contacts search field. It shows the clear button only while text is
 * present, then asks the owner's presenter to filter the owner's items by the new text.
 */
package norravio.android.v2.ui.contacts

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageButton
import norravio.android.utils.StringHelper

class SearchTextWatcher(private val owner: ContactsFragment, private val clearButton: ImageButton) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        // Until the owner has items, nothing happens, including the clear-button toggle.
        if (owner.items == null) return
        if (StringHelper.isNullOrEmpty(s.toString())) {
            clearButton.visibility = View.GONE
        } else clearButton.visibility = View.VISIBLE
        owner.presenter.searchContacts(owner.items!!, s.toString())
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
}
