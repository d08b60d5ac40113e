/*
 * Resolves shared content URIs to local file paths off the main thread and hands them to the send
 * screen. Each URI is first mapped directly to a file. If that fails, its content is copied into
 * the cache directory under its reported name. The screen is held weakly, shows a loading state
 * around the work, and receives the collected paths, plus a toast if any file was over the size
 * limit.
 */
package norravio.android;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import norravio.android.delegate.FileTask;
import norravio.android.utils.UriUtils;
import norravio.android.utils.FileUtils2;
import norravio.android.utils.ToastUtils;
import norravio.android.v2.constants.ErrorCodes;

class SendToNorravioUriTask extends AsyncTask<Uri, Void, ArrayList<String>> {
    /**
     * Held weakly so a destroyed screen can be collected while the task runs.
     */
    private WeakReference<SendToNorravioIndex> indexRef;
    /**
     * Written on the background thread and read in onPostExecute. It is true if any file was
     * skipped for size.
     */
    private boolean tooBig = false;

    SendToNorravioUriTask(SendToNorravioIndex index) {
        indexRef = new WeakReference<SendToNorravioIndex>(index);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        SendToNorravioIndex index = indexRef.get();
        if (index != null) {
            index.showLoading();
        }
    }

    @Override
    protected ArrayList<String> doInBackground(Uri... params) {
        // resolve uris to local file paths, files of 500 MB or more are rejected
        ArrayList<String> paths = new ArrayList<String>();
        for (Uri uri : params) {
            final SendToNorravioIndex index = indexRef.get();
            // If the screen is gone, the paths collected so far are returned and the remaining
            // URIs are skipped.
            if (index == null) {
                return paths;
            }
            try {
                File externalFile = UriUtils.getFile(uri, index);
                if (externalFile != null) {
                    // 524288000 is 500 × 1024 × 1024, so a file of exactly that many bytes is
                    // skipped.
                    if (externalFile.length() < 524288000L) {
                        paths.add(externalFile.getAbsolutePath());
                    } else {
                        tooBig = true;
                    }
                    // A resolved file never reaches the copy fallback, whether it was accepted or
                    // too big.
                    continue;
                }
            } catch (Exception e) {
            }
            // fall back to copying the content into the cache directory
            if (uri.toString().startsWith(ErrorCodes.decode(""))) {
                String name = null;
                Cursor cursor;
                try {
                    String[] columns = new String[]{FileTask.decode("")};
                    cursor = index.getContentResolver().query(uri, columns, null, null, null);
                } catch (Exception e) {
                    continue;
                }
                // A failed or null query skips this URI without adding a path.
                if (cursor == null) {
                    continue;
                }
                // Only the first row's first column is used as the name.
                if (cursor.moveToFirst()) {
                    name = cursor.getString(0);
                }
                cursor.close();

                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                Log.d(ErrorCodes.decode(""), FileTask.decode("") + name);
                try {
                    InputStream stream = index.getContentResolver().openInputStream(uri);
                    if (stream != null) {
                        // getName strips any directory parts from the reported name, so the copy
                        // lands directly in the cache directory. An existing file with that name
                        // is overwritten.
                        File internalFile = new File(FileUtils2.CACHE_DIR, new File(name).getName());
                        FileOutputStream output = new FileOutputStream(internalFile);
                        byte[] buffer = new byte[2048];
                        int len;
                        while ((len = stream.read(buffer, 0, buffer.length)) != -1) {
                            output.write(buffer, 0, len);
                        }
                        output.flush();
                        stream.close();
                        output.close();
                        // The size limit is checked on the finished copy.
                        if (internalFile.length() < 524288000L) {
                            paths.add(internalFile.getAbsolutePath());
                        } else {
                            tooBig = true;
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return paths;
    }

    @Override
    protected void onPostExecute(ArrayList<String> result) {
        super.onPostExecute(result);
        SendToNorravioIndex index = indexRef.get();
        if (index != null) {
            index.hideLoading();
            // The result replaces selectedPaths even when it is empty.
            index.selectedPaths = result;
            if (tooBig) {
                ToastUtils.showToast(index, R.string.upload_failed_file_too_big);
            }
        }
    }
}
