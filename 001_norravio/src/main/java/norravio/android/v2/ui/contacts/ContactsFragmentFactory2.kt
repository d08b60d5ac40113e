/*
 * Creates a TeamGroupChooserFragment and attaches an empty arguments Bundle before returning it.
 */
package norravio.android.v2.ui.contacts

import android.os.Bundle

class ContactsFragmentFactory2 private constructor() {
    fun newInstance(): TeamGroupChooserFragment {
        val fragment = TeamGroupChooserFragment()
        val args = Bundle()
        fragment.arguments = args
        return fragment
    }
}
