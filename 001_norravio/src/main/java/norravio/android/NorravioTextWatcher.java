/*
 * Text watcher that, on every change, marks the editor modified and stores the full current text
 * in editedText. It then invalidates the options menu so the menu can reflect the edit.
 */
package norravio.android;

import android.text.Editable;
import android.text.TextWatcher;

class NorravioTextWatcher implements TextWatcher {
    final NorravioTextEditor editor;

    NorravioTextWatcher(NorravioTextEditor editor) {
        this.editor = editor;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        editor.modified = true;
        editor.editedText = s.toString();
        editor.supportInvalidateOptionsMenu();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
