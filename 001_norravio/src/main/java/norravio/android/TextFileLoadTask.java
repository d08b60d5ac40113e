/*
 * Reads the editor's document in the background and returns an ItemWithType whose code tells
 * onPostExecute the outcome. Code 0 carries bytes with candidate charset names, 1 means a null
 * URI, 2 a file over 5 MiB, and 3 a stream that could not be opened or read. Errors show a toast
 * and close the editor.
 */
package norravio.android;

import android.net.Uri;
import android.os.AsyncTask;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;

import norravio.android.utils.IoUtils;
import norravio.android.utils.Logger;
import norravio.android.utils.NamedBytes;
import norravio.android.utils.ToastUtils;
import norravio.android.v2.constants.ErrorCodes;
import norravio.android.widget.tree.bean.NodeRecord;

/**
 * Loads the text of the file to edit together with its possible encodings.
 */
class TextFileLoadTask extends AsyncTask<Uri, Void, ItemWithType> {

    final NorravioTextEditor editor;

    TextFileLoadTask(NorravioTextEditor editor) {
        this.editor = editor;
    }

    @Override
    protected ItemWithType doInBackground(Uri... uris) {
        // check out the arguments
        if (uris[0] == null) {
            Logger.info(NorravioTextEditor.TAG, ErrorCodes.xorDecode(""));
            return new ItemWithType(1, null);
        }

        // 5242880 is 5 × 1024 × 1024, so a file of exactly 5 MiB still loads and one byte more
        // returns type 2.
        if (this.editor.documentFile.getSize() > 5242880L) {
            Logger.info(NorravioTextEditor.TAG, NodeRecord.unmask(""));
            return new ItemWithType(2, null);
        }

        FileInputStream is = this.editor.documentFile.openInputStream();
        // A null stream is reported as type 3, the same code as a read failure.
        if (is == null) {
            Logger.info(NorravioTextEditor.TAG, ErrorCodes.xorDecode(""));
            return new ItemWithType(3, null);
        }

        try {
            NamedBytes readBytes =
                    IoUtils.readWithEncodings(is, "");
            Logger.info(NorravioTextEditor.TAG,
                    new StringBuilder().insert(0,
                            NodeRecord.unmask("")).append(readBytes.getNames()).toString());
            return new ItemWithType(0, readBytes);
        } catch (IOException e) {
            Logger.error(NorravioTextEditor.TAG, ErrorCodes.xorDecode(""), e);
            return new ItemWithType(3, null);
        } finally {
            IoUtils.closeQuietly((Closeable) null);
        }
    }

    @Override
    protected void onPostExecute(ItemWithType item) {
        // Results arriving after the activity is destroyed are dropped, so no view or toast is
        // touched.
        if (editor.isActivityDestroyed()) return;
        switch (item.type) {
            case 0:
                if (item.bytes.hasNames()) {
                    editor.charsets = item.bytes.getNames();
                    // More than one candidate means the encoding is ambiguous: the user is told
                    // and the menu rebuilt, but the first entry is still used below.
                    if (editor.charsets.size()>1) {
                        ToastUtils.show(editor, R.string.can_not_detect_encoding);
                        editor.supportInvalidateOptionsMenu();
                    }
                }

                editor.contentBytes = item.bytes.getData();

                // Read-only files go to the viewer with the first charset and its own scroll
                // runnable, returning before the editor branch.
                if (editor.readOnly) {
                    editor.setContent(editor.contentBytes, editor.charsets.get(0));
                    editor.viewerScroll.post(new ReadOnlyScrollRunnable(this));
                    ToastUtils.show(editor, R.string.readonly_mode_can_not_edit);
                    return;
                }
                // Do not update view if is editing
                if (!editor.changed) {
                    // The scroll to the saved position is posted after the content is set, so it
                    // runs on the queue once this call finishes.
                    editor.setContentKeepBaseline(editor.contentBytes, editor.charsets.get(0), true);
                    editor.editorScroll.post(new ScrollToMatchRunnable(this));
                }
                break;
            case 1:
                ToastUtils.show(editor, R.string.no_such_file);
                editor.finish();
                break;

            case 2:
                ToastUtils.show(editor, R.string.text_file_too_big);
                editor.finish();
                break;

            case 3:
                ToastUtils.show(editor, R.string.failed_to_read_file);
                editor.finish();
                break;
            default:
                break;
        }
    }
}
