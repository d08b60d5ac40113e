/*
 * Closes the text editor activity when its dialog button is clicked.
 */
package norravio.android;

import android.content.DialogInterface;

class EditorDialogListener implements DialogInterface.OnClickListener {
    final NorravioTextEditor editor;

    EditorDialogListener(NorravioTextEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The button index is ignored, so any button that uses this listener closes the editor.
        this.editor.finish();
    }
}
