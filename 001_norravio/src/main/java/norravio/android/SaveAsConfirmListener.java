/*
 * When its dialog button is pressed, starts saving the chosen file through the host's selector.
 * The which argument is ignored, so any button this listener is attached to starts the save.
 */
package norravio.android;

import android.content.DialogInterface;

import java.io.File;

class SaveAsConfirmListener implements DialogInterface.OnClickListener {
    final SaveAsClickListener host;
    final File file;

    SaveAsConfirmListener(SaveAsClickListener host, File file) {
        this.host = host;
        this.file = file;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.host.selector.startSave(this.file);
    }
}
