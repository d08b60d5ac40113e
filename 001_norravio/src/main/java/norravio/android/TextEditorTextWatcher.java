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
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        this.editor.changed = true;
        this.editor.initialText = charSequence.toString();
        this.editor.supportInvalidateOptionsMenu();
    }
}
