/*
 * Dialog click handler that starts a new SaveTextTask, with true as its second argument, on the
 * editor's text as it reads at click time.
 */
package norravio.android;

import android.content.DialogInterface;

class SaveTextClickListener implements DialogInterface.OnClickListener {
    final NorravioTextEditor editor;

    SaveTextClickListener(NorravioTextEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new SaveTextTask(editor, true).execute(editor.editText.getText().toString());
    }
}
