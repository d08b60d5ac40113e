/*
 * Has a private constructor, so it is never instantiated; newInstance returns a new
 * ContactsTabFragment on every call.
 */
package norravio.android.v2.ui.contacts

class ContactsFragmentFactory3 private constructor() {
    companion object {
        fun newInstance(): ContactsTabFragment {
            return ContactsTabFragment()
        }
    }
}
