/*
 * Marks the text editor as changed on every text edit, stores the full new text in initialText,
 * and asks the activity to rebuild its options menu. The before and after callbacks do nothing.
 */
package norravio.android;

import android.text.Editable;
import android.text.TextWatcher;

class TextEditorTextWatcher implements TextWatcher {
    final NorravioTextEditor editor;

    TextEditorTextWatcher(NorravioTextEditor norravioTextEditor) {
        this.editor = norravioTextEditor;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        this.editor.changed = true;
        this.editor.initialText = charSequence.toString();
        this.editor.supportInvalidateOptionsMenu();
    }
}
