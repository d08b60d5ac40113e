/*
 * Keeps the hosting CreateSandboxActivity's confirm button in step with the folder name field.
 * After each edit, the button is enabled only when the text is non-empty and the owner fragment's
 * spaceReady flag is false.
 */
package norravio.android.v2.ui.sandbox

import android.text.Editable
import android.text.TextWatcher

import norravio.android.utils.StringHelper

class FolderNameWatcher internal constructor(private val owner: CreateSandboxFragment2) :
        TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        val activity = owner.activity
        // Under any other host activity, an edit has no effect on any button.
        if (activity is CreateSandboxActivity) {
            activity.setConfirmEnabled(
                    !StringHelper.isEmpty(s.toString()) && !owner.spaceReady)
        }
    }

    override fun beforeTextChanged(s: CharSequence?,
                                   start: Int,
                                   count: Int,
                                   after: Int) {
    }

    override fun onTextChanged(s: CharSequence?,
                               start: Int,
                               before: Int,
                               count: Int) {
    }
}
