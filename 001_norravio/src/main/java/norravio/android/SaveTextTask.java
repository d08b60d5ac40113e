/*
 * Writes the editor's text to its document file in the background using the editor's charset. On
 * the UI thread it then either exits the editor or marks the text unchanged, refreshes the menu
 * and offers an upload. A failed write shows an error toast.
 */
package norravio.android;

import android.os.AsyncTask;

import norravio.android.utils.CredentialStore;
import norravio.android.utils.LogUtils;
import norravio.android.utils.ToastUtils;

class SaveTextTask extends AsyncTask<String, Void, Boolean> {

    public SaveTextTask(NorravioTextEditor textEditor, boolean shouldFinish) {
        editor = textEditor;
        autoFinish = shouldFinish;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // Only the first argument is used, so execute must be given at least one string.
        String content = params[0];
        content = content.replaceAll("", "\r\n");
        Boolean result = editor.documentFile.writeContent(content, editor.charset);
        if (!result) {
            // The failure is only logged here; the user sees the error in onPostExecute.
            LogUtils.info(NorravioTextEditor.TAG, CredentialStore.unscramble(""));
        }

        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // A destroyed editor gets no UI updates at all.
        if (editor.isActivityDestroyed()) return;

        if (result) {
            if (autoFinish) {
                editor.exitWithResult();
            } else {
                // The changed flag is cleared only after a successful save, so after a failed
                // write the text still counts as unsaved.
                editor.changed = false;
                editor.supportInvalidateOptionsMenu();
                editor.showUploadSnackbar();
            }
        } else {
            ToastUtils.showError(editor, R.string.failed_to_save_text);
        }
        super.onPostExecute(result);
    }

    final private boolean autoFinish;
    final private NorravioTextEditor editor;
}
