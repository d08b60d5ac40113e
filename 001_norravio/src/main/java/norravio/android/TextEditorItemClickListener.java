/*
 * Re-decodes the editor's text with a charset chosen from a dialog list.
 */
package norravio.android;

import android.content.DialogInterface;

import java.io.UnsupportedEncodingException;

import norravio.android.common.exceptions.FatalException;
import norravio.android.encoding.text.StringDecoder;

class TextEditorItemClickListener implements DialogInterface.OnClickListener {
    final NorravioTextEditor editor;

    TextEditorItemClickListener(NorravioTextEditor textEditor) {
        this.editor = textEditor;
    }

    // Reloads the content with the charset picked from the list
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        try {
            // The clicked position indexes the editor's charsets list.
            String str = this.editor.charsets.get(i);
            if (this.editor.readOnly) {
                NorravioTextEditor textEditor = this.editor;
                textEditor.setContent(textEditor.contentBytes, str);
            } else if (this.editor.changed) {
                NorravioTextEditor textEditor2 = this.editor;
                // After edits, the current text is first encoded with the editor's current
                // charset, and those bytes are then decoded with the chosen one. Otherwise, the
                // stored contentBytes are decoded directly.
                textEditor2.setContent(textEditor2.editText.getText().toString().getBytes(this.editor.charset), str);
            } else {
                NorravioTextEditor textEditor3 = this.editor;
                textEditor3.setContent(textEditor3.contentBytes, str);
            }
        } catch (UnsupportedEncodingException e) {
            // An unsupported charset is turned into a FatalException that carries the current
            // charset name.
            throw new FatalException(StringDecoder.decode("") + this.editor.charset, e);
        }
    }
}
