/*
 * Saves the editor's text to its file in the background, then updates the editor. On success it
 * either finishes editing or clears the modified flag and refreshes the menu. On failure it shows
 * an error message.
 */
package norravio.android;

import android.os.AsyncTask;

import norravio.android.utils.Logger;
import norravio.android.utils.ToastUtils;
import norravio.android.wxapi.WeChatApi;

class TextSaveTask extends AsyncTask<String, Void, Boolean> {
    final NorravioTextEditor editor;
    private final boolean finishAfterSave;

    public TextSaveTask(NorravioTextEditor editor, boolean finishAfterSave) {
        super();
        this.editor = editor;
        this.finishAfterSave = finishAfterSave;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        String text = params[0].replaceAll("", "\r\n");
        // The editor's saver writes to editor.file. A false return is logged and passed on to
        // onPostExecute.
        boolean result = editor.saver.save(text, editor.file);
        if (!result) {
            Logger.warn(NorravioTextEditor.TAG,
                    WeChatApi.decode((Object) ""));
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Nothing is shown if the editor is already closing.
        if (editor.isClosing()) {
            return;
        }
        if (result) {
            if (finishAfterSave) {
                editor.finishEditing();
            } else {
                // update status
                editor.modified = false;
                // Rebuilding the menu lets it reflect the cleared modified flag.
                editor.supportInvalidateOptionsMenu();
                ToastUtils.showMessage(editor, R.string.file_saved_and_upload_after_exit);
            }
        } else {
            ToastUtils.showMessage(editor, R.string.failed_to_save_text);
        }

        super.onPostExecute(result);
    }
}
