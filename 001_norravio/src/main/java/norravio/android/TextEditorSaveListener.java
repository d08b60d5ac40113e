/*
 * When the dialog button is pressed, starts a TextSaveTask for the editor with true and the edit
 * field's text, read at click time.
 */
package norravio.android;

import android.content.DialogInterface;

class TextEditorSaveListener implements DialogInterface.OnClickListener {
    final NorravioTextEditor self;

    TextEditorSaveListener(NorravioTextEditor norravioTextEditor) {
        this.self = norravioTextEditor;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        new TextSaveTask(this.self, true).execute(this.self.editText.getText().toString());
    }
}
