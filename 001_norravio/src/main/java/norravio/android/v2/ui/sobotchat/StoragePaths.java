/*
 * Holds the external storage root path and the app's folder path, built by appending a decoded
 * suffix to that root.
 */
package norravio.android.v2.ui.sobotchat;

import android.os.Environment;

import norravio.android.utils.json.JsonStrings;

public class StoragePaths {
    public static final String externalStorageDir = Environment.getExternalStorageDirectory() + "";
    public static final String appStorageDir = externalStorageDir + JsonStrings.decode("");
}
