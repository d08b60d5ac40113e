/*
 * Creates a ContactsFragment whose arguments are set to a new, empty Bundle.
 */
package norravio.android.v2.ui.contacts

import android.os.Bundle

class ContactsFragmentFactory private constructor() {
    fun newInstance(): ContactsFragment {
        val args = Bundle()
        val fragment = ContactsFragment()
        fragment.arguments = args
        return fragment
    }

}
