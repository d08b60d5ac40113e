/*
 * Turns the uris shared to SendToNorravioIndex into absolute local file paths on a background
 * thread, then hands the list back to that activity. onPreExecute shows the activity's loading
 * indicator. doInBackground first tries each uri as a directly readable file; otherwise it copies
 * the content-resolver stream into StorageUtils2.scratchDir under the uri's display name.
 * onPostExecute hides the indicator, stores the paths and starts the send step. Files of 524288000
 * bytes (500 MiB) or more are left out and reported with one toast, and the activity is held
 * weakly so a destroyed activity cuts the work short.
 */
package norravio.android;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import norravio.android.connection.AccountApi;
import norravio.android.utils.StorageUtils2;
import norravio.android.utils.ToastUtils;
import norravio.android.utils.UriFiles;
import norravio.android.v2.constants.ServiceErrorCodes;

/**
 * Resolves shared uris to local file paths in the background.
 */
class ResolveFilesTask extends AsyncTask<Uri, Void, ArrayList<String>> {

    private WeakReference<SendToNorravioIndex> activityRef;
    /**
     * Set on the background thread when any file reaches the size limit, and read once in
     * onPostExecute, so the whole batch gets a single toast.
     */
    private boolean fileTooBig = false;

    ResolveFilesTask(SendToNorravioIndex context) {
        activityRef = new WeakReference<>(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        SendToNorravioIndex activity = activityRef.get();
        if (activity != null) {
            activity.showLoadingIndicator();
        }
    }

    @Override
    protected ArrayList<String> doInBackground(Uri... uris) {
        ArrayList<String> filePaths = new ArrayList<>();
        for (Uri uri : uris) {
            // Fetched again for every uri: once the activity has been collected, the paths
            // resolved so far are returned and the remaining uris are skipped.
            SendToNorravioIndex activity = activityRef.get();
            if (activity == null) {
                return filePaths;
            }

            InputStream is = null;
            File file;
            try {
                file = UriFiles.getFile(uri, activity);
                if (file != null) {
                    is = new FileInputStream(file);
                    // Example: a 600,000,000-byte file fails this check and sets fileTooBig, and
                    // it is not retried through the copy path because the continue still runs.
                    if(file.length()<524288000){
                        filePaths.add(file.getAbsolutePath());
                    }else {
                        fileTooBig = true;
                    }


                    // The finally block still closes the stream before the loop moves on to the
                    // next uri.
                    continue;
                }
            } catch (Exception ignore) {
                // file导入失败
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Only uris whose string starts with the prefix returned by AccountApi.decode get the
            // copy fallback; any other unresolved uri adds nothing to the list.
            if (uri.toString().startsWith(AccountApi.decode((Object) ""))) { //$NON-NLS-1$
                String display_name = null;
                Cursor cursor = null;
                try {
                    String[] proj = {
                            ServiceErrorCodes.decode("")
                    };
                    // A failed query leaves cursor null, so the uri is skipped without a path.
                    cursor = activity.getContentResolver().query(uri, proj, null, null, null);
                } catch (Exception ignore) {
                }
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        // Only the single projected column of the first row is read; an empty
                        // cursor leaves display_name null and the copy is skipped.
                        String disNameFull = cursor.getString(0);
                        display_name = disNameFull;
                    }
                    cursor.close();
                }

                if (!TextUtils.isEmpty(display_name)) {
                    Log.d(
                            AccountApi.decode((Object) ""),
                            ServiceErrorCodes.decode("") + display_name
                    );
                    //这种情况，只能获取文件名，获取不到文件路径，下载到内存路径下去
                    InputStream ips = null;
                    try {
                        ips = activity.getContentResolver().openInputStream(uri);
                        if (ips != null) {
                            // Only the last path segment of the provided name is used
                            File dest = new File(StorageUtils2.scratchDir, new File(display_name).getName());
                            // FileOutputStream truncates any earlier file of that name, so two
                            // uris with the same display name resolve to the same scratch file,
                            // which holds the later copy.
                            FileOutputStream outputStream = new FileOutputStream(dest);
                            int len = 0;
                            byte[] buf = new byte[2048];
                            while ((len = ips.read(buf, 0, 2048)) != -1) {
                                outputStream.write(buf, 0, len);
                            }
                            outputStream.flush();
                            outputStream.close();
                            ips.close();
                            // The limit applies to the finished copy; an oversized copy stays in
                            // the scratch directory, but its path is not returned.
                            if(dest.length()<524288000){
                                filePaths.add(dest.getAbsolutePath());
                            }else {
                                fileTooBig = true;
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return filePaths;
    }

    @Override
    protected void onPostExecute(ArrayList<String> files) {
        super.onPostExecute(files);
        SendToNorravioIndex activity = activityRef.get();
        if (activity != null) {
            activity.hideLoadingIndicator();
            // The paths are stored before startSendActivities is called; an empty list is stored
            // as well when no uri resolved.
            activity.selectedFilePaths = files;
            activity.startSendActivities();

            // The toast comes after the send step and is shown at most once per batch, however
            // many files were too large.
            if (fileTooBig){
                ToastUtils.show(activity.activityContext,R.string.upload_failed_file_too_big);
            }
        }
    }
}
