/*
 * Static file helpers. They check whether external storage is mounted by comparing its state with
 * a decoded constant, delete a file at a path, and create an empty file at a path when it is
 * absent.
 */
package norravio.android.v2.ui.sobotchat;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

import norravio.android.utils.json.JsonStrings;

public class FileUtil {

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(JsonStrings.decode(""));
    }

    public static boolean deleteFile(final String path) {
        File file = new File(path);
        if (file.exists()) {
            // When nothing exists at the path the method returns false; otherwise it returns the
            // result of File.delete.
            return file.delete();
        }
        return false;
    }

    public static File createFile(final String path, final String fileName) {
        File file = new File(path);
        if (!file.exists()) {
            try {
                // An IOException is only printed, so callers get the File object back whether or
                // not creation succeeded.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }
}
