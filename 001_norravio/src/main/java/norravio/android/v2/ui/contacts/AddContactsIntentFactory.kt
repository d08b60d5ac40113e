/*
 * Builds an explicit Intent that opens AddContactsActivity from the given context.
 */
package norravio.android.v2.ui.contacts

import android.content.Context
import android.content.Intent

class AddContactsIntentFactory private constructor() {
    fun createIntent(context: Context): Intent {
        return Intent(context, AddContactsActivity::class.java)
    }
}
