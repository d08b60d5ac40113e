/*
 * Static helpers for local files and content Uris. They classify Uri authorities, resolve a Uri to
 * a filesystem path through DocumentsContract and ContentResolver queries, derive MIME types from
 * extensions, fetch MediaStore thumbnails, and build picker intents, shareable Uris and new image
 * files. getPath is the hub: getFile, getMimeTypeFromUri and getThumbnailForUri all pass through
 * it, and it hands content lookups to queryDataColumn. The class holds no per-call state; its
 * comparators and filters are shared static objects.
 */
package norravio.android.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import norravio.android.AppSession;
import norravio.android.v2.util.MimeTypeHelper;
import norravio.android.v2.data.remote.api.HttpConfig;

public class FileUtils2 {

    public static final String MIME_APPLICATION = "application/*";
    public static final String MIME_AUDIO = "audio/*";
    public static final String MIME_IMAGE = "image/*";
    public static final String MIME_VIDEO = "video/*";
    public static final String MIME_TEXT = "text/*";
    public static final String LOCAL_STORAGE_AUTHORITY = "com.ianhanniballake.localstorage.documents";
    /**
     * Compares names case-insensitively, so "A.txt" sorts before "b.txt".
     */
    public static Comparator<File> SORT_BY_NAME = (f1, f2) -> f1.getName().compareToIgnoreCase(f2.getName());
    public static FileFilter IMAGE_FILTER = new NonHiddenFileFilter();
    /**
     * Accepts only directories whose names do not start with a dot, so ".git" is rejected.
     */
    public static FileFilter DIRECTORY_FILTER = f -> f.isDirectory() && !f.getName().startsWith(".");
    static final String TAG = "FileUtils";

    public static final String EMPTY = "";

    /** Where local cached copies are kept. */
    public static final java.io.File CACHE_DIR = DirectoryUtils.NORRAVIO_OBJECTCACHE_DIR;
    /** The device's primary (built-in) storage volume. */
    public static final java.io.File INTERNAL_STORAGE_DIR = DirectoryUtils.EXTERNAL_STORAGE_DIR;

    private static final boolean DEBUG = false;

    /**
     * Not instantiable; every member is static.
     */
    private FileUtils2() {
    }

    /** True for the app's own transfer copy of a file, which may be deleted with its task. */
    public static boolean isDeletable(File file) {
        return DirectoryUtils.isTransportFile(file);
    }

    public static boolean isExistingFile(File file) {
        // Returns false both for directories and for paths that do not exist.
        return file.isFile();
    }

    /** True when path lies under parent (or is parent itself, with inclusive). */
    public static boolean isSubPath(String parent, String path, boolean inclusive) {
        // Appending the separator stops sibling prefixes from matching: with parent "/a/b", base
        // is "/a/b/", so "/a/bc" fails while "/a/b/c" passes. With inclusive, "/a/b" matches
        // because "/a/b" plus the separator equals base.
        String base = parent.endsWith(File.separator) ? parent : parent + File.separator;
        return path.startsWith(base) || (inclusive && (path + File.separator).equals(base));
    }

    /** The app's cache directory (HTTP caches live here). */
    public static File getCacheDirectory() {
        // Requires AppSession to already hold the application context.
        return AppSession.getAppContext().getCacheDir();
    }

    public static String getExtension(java.io.File file) {
        return getExtension(file.getName());
    }

    public static String getExtension(String fileName) {
        // A null name gives null, and getMimeType would then fail on extension.length().
        if (fileName == null)
            return null;

        int point = fileName.lastIndexOf(EMPTY);
        if (point >= 0) {
            return fileName.substring(point);
        }
        return EMPTY;
    }

    /**
     * Convert the given file to a Uri.
     */
    public static Uri getUriFromFile(File file) {
        // Null in, null out.
        if (file != null) {
            return Uri.fromFile(file);
        }
        return null;
    }

    /**
     * If the file is a file, get its parent directory file. If the file is a
     * directory, return itself.
     */
    public static File getParentDirectory(File file) {
        if (file != null) {
            // Directories come back unchanged. A path that does not exist is treated as a file.
            if (file.isDirectory()) {
                return file;
            }

            String name = file.getName();
            String path = file.getAbsolutePath();
            int i = name.length();

            // Cuts the name's length off the absolute path, then always drops one more trailing
            // character. For example "/sdcard/a.jpg" with name length 5 gives "/sdcard/" and then
            // "/sdcard".
            String dir = path.substring(0, path.length() - i);
            if (dir.endsWith(EMPTY)) {
                dir = dir.substring(0, dir.length() - 1);
            }
            return new File(dir);
        }
        return null;
    }

    /**
     * @param fileFullName file name
     * @return whether the path is a local path
     */
    public static boolean isLocalPath(String fileFullName) {
        // Null paths are not local. Otherwise the path must start with neither of the two decoded
        // prefixes.
        return fileFullName != null && !fileFullName.startsWith(MimeTypeHelper.decodeText(""))
                && !fileFullName.startsWith(HttpConfig.decode(""));
    }

    /**
     * uri must be non-null. The authority is compared case-insensitively.
     */
    public static boolean isExternalStorageUri(Uri uri) {
        return HttpConfig.decode("").equalsIgnoreCase(uri.getAuthority());
    }

    /**
     * Get the mime type of a File based on its extension.
     */
    public static String getMimeType(File file) {
        String extension = getExtension(file.getName());
        if (extension.length() > 0) {
            // Drops the first character of the extension before lookup. MimeTypeMap returns null
            // for unknown extensions, so this method can return null.
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.substring(1));
        }
        // Used only when the extension is empty.
        return "application/octet-stream";
    }

    /**
     * Get the mime type of a file represented by the Uri based on the
     * extension.
     *
     * @see #getMimeType(File) getMimeType(File file)
     */
    public static String getMimeTypeFromUri(Context context, Uri uri) {
        // getPath returns null for Uris it cannot resolve, and new File(null) then throws
        // NullPointerException, so callers must pass resolvable Uris.
        return getMimeType(new File(getPath(context, uri)));
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is Local storage provider.
     */
    public static boolean isLocalStorageUri(Uri uri) {
        // Exact, case-sensitive authority match.
        return LOCAL_STORAGE_AUTHORITY.equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        // getPath tests this before isMediaStoreUri, so a Uri matching both takes the earlier
        // branch.
        if (MimeTypeHelper.decodeText("").equals(uri.getAuthority())) {
            return true;
        }
        return false;
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        // In getPath this check only runs for Uris already recognised as DocumentsContract
        // documents.
        return HttpConfig.decode("").equals(uri.getAuthority());
    }


    public static boolean isMediaStoreUri(Uri uri) {
        if (MimeTypeHelper.decodeText("").equals(uri.getAuthority())) {
            return true;
        }
        return false;
    }

    public static boolean isDocumentProviderUri(Uri uri) {
        // getPath uses this only for content Uris that are not DocumentsContract documents.
        return HttpConfig.decode("").equals(uri.getAuthority());
    }

    /**
     * Get the value of the data column for this Uri. This is useful for
     * MediaStore Uris, and other file-based ContentProviders.
     *
     * @param context       The context.
     * @param uri           The Uri to query.
     * @param selection     (Optional) Filter used in the query.
     * @param selectionArgs (Optional) Selection arguments used in the query.
     * @return The value of the queried column, or null.
     */
    public static String queryDataColumn(Context context, Uri uri, String selection,
                                         String[] selectionArgs) {

        Cursor cursor = null;
        // The column read and the projected column come from different decoders. If the column is
        // absent from the result, getColumnIndexOrThrow throws and the catch below turns that into
        // null.
        final String column = MimeTypeHelper.decodeText("");
        final String[] projection = {
                HttpConfig.decode("")
        };

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            // Reads only the first row. A null or empty cursor falls through to null.
            if (cursor != null && cursor.moveToFirst()) {
                final int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } catch (Exception e) {
            // Every exception is printed and swallowed, so null means either no row or a failed
            // query.
            e.printStackTrace();
        } finally {
            // Runs on every path, including the early return inside the try.
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * Get a file path from a Uri. This will get the the path for Storage Access
     * Framework Documents, as well as the data column for the MediaStore and
     * other file-based ContentProviders.
     *
     * @param context The context.
     * @param uri     The Uri to query.
     */
    public static String getPath(Context context, Uri uri) {
        // Document Uris are classified by authority in a fixed order. Then plain content Uris,
        // then file Uris. Any other scheme, or a document type no branch handles, yields null.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            if (isLocalStorageUri(uri)) {
                // For the local-storage provider, the document id itself is the path.
                return DocumentsContract.getDocumentId(uri);

            } else if (isMediaDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // The id must contain the decoded separator, or split[1] throws. A type other than
                // the one checked falls out of the chain and returns null.
                final String[] split = docId.split(MimeTypeHelper.decodeText(""));
                final String type = split[0];

                if (HttpConfig.decode("").equalsIgnoreCase(type)) {
                    return Environment.getExternalStorageDirectory() + EMPTY + split[1];
                }

            } else if (isExternalStorageDocument(uri)) {
                final String id = DocumentsContract.getDocumentId(uri);
                // The document id must parse as a long, or Long.valueOf throws
                // NumberFormatException, which this method does not catch.
                final Uri contentUri = ContentUris.withAppendedId(Uri.parse(MimeTypeHelper.decodeText("")),
                        Long.valueOf(id));
                return queryDataColumn(context, contentUri, null, null);

            } else if (isMediaStoreUri(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(HttpConfig.decode(""));
                final String type = split[0];

                // contentUri stays null when the type matches none of the three branches.
                Uri contentUri = null;
                if (MimeTypeHelper.decodeText("").equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if (HttpConfig.decode("").equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if (MimeTypeHelper.decodeText("").equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                final String selection = HttpConfig.decode("");
                final String[] selectionArgs = {
                        split[1]
                };
                return queryDataColumn(context, contentUri, MimeTypeHelper.decodeText(""),
                        selectionArgs);
            }

        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            if (isDocumentProviderUri(uri)) {
                // For this authority the last path segment is taken directly as the path.
                return uri.getLastPathSegment();
            } else {
                return queryDataColumn(context, uri, null, null);
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    public static File getFile(Context context, Uri uri) {
        if (uri != null) {
            String path = getPath(context, uri);
            // Null comes back for a null Uri, an unresolvable Uri, or a path that isLocalPath
            // rejects.
            if (path != null && isLocalPath(path)) {
                return new File(path);
            }
        }
        return null;
    }

    public static String formatSize(int length) {
        DecimalFormat format = new DecimalFormat(MimeTypeHelper.decodeText(""));
        String lengthStr = EMPTY, sizeName = MimeTypeHelper.decodeText("");
        float f2 = 0;
        // The unit depends on how many times the value was divided. One division keeps the initial
        // sizeName, two pick the else-branch name, and three pick the inner name. For example
        // 3145728 becomes 3072, then 3.0, with the second-level unit.
        if (length > 1024) {
            f2 = length / 1024;
            if (f2 > 1024) {
                f2 /= 1024;
                if (f2 > 1024) {
                    sizeName = HttpConfig.decode("");
                    f2 /= 1024;
                } else {
                    sizeName = MimeTypeHelper.decodeText("");
                }
            }
        }
        lengthStr = format.format(f2);
        return new StringBuilder().append(lengthStr).append(sizeName).toString();
    }

    public static Bitmap getThumbnailForFile(Context context, File filePath) {
        Uri uri = getUriFromFile(filePath);
        String mimeType = getMimeType(filePath);

        return getThumbnailFromMediaStore(context, uri, mimeType);
    }

    public static Bitmap getThumbnailForUri(Context context, Uri uri) {
        String mimeType = getMimeTypeFromUri(context, uri);

        return getThumbnailFromMediaStore(context, uri, mimeType);
    }

    public static Bitmap getThumbnailFromMediaStore(Context context, Uri uri, String mimeType) {
        // Unmatched authorities are logged and give null before any query runs.
        if (!isExternalStorageUri(uri)) {
            Log.e(TAG, MimeTypeHelper.decodeText(""));
            return null;
        }
        Bitmap bitmap = null;
        if (uri != null) {
            ContentResolver resolver = context.getContentResolver();
            Cursor cursor = null;
            try {
                cursor = resolver.query(uri, null, null, null, null);
                if (cursor.moveToFirst()) {
                    // Column 0 of the first row serves as the MediaStore id. mimeType decides
                    // between video and image thumbnails, and any other type leaves the bitmap
                    // null.
                    final int imageId = cursor.getInt(0);
                    if (mimeType.contains(HttpConfig.decode(""))) {
                        bitmap = MediaStore.Video.Thumbnails.getThumbnail(
                                resolver,
                                imageId,
                                MediaStore.Images.Thumbnails.MINI_KIND,
                                null);
                    } else if (mimeType.contains(MIME_IMAGE)) {
                        bitmap = MediaStore.Images.Thumbnails.getThumbnail(
                                resolver,
                                imageId,
                                MediaStore.Images.Thumbnails.MINI_KIND,
                                null);
                    }
                }
            } catch (Exception e) {
                // Any failure, including a null cursor or mimeType, returns whatever bitmap was
                // set so far, normally null.
                return bitmap;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return bitmap;
    }

    public static Intent createGetContentIntent() {
        // Action, type and category all come from decoded strings.
        final Intent intent = new Intent(HttpConfig.decode(""));
        intent.setType(MimeTypeHelper.decodeText(""));
        intent.addCategory(HttpConfig.decode(""));
        return intent;
    }

    public static Uri getUriForFileCompat(File file) {
        // 判断SDK版本是N以及以上(24)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On API 24 and up, returns a content Uri from FileProvider. The fixed authority must
            // match a provider declared in the manifest, and the file must sit under its
            // configured paths or FileProvider throws IllegalArgumentException.
            return FileProvider.getUriForFile(AppSession.getAppContext(), "norravio.android.FileProvider", file);
        }
        return Uri.fromFile(file);
    }

    public static File createImageFile(Context context) throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat(HttpConfig.decode(""), Locale.getDefault()).format(new Date());
        String imageFileName = new StringBuilder().append(MimeTypeHelper.decodeText("")).append(timeStamp).append(EMPTY).toString();
        // getExternalFilesDir can return null when storage is unavailable, and createTempFile then
        // uses the system temp directory.
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // createTempFile puts random characters between prefix and suffix, so two calls within the
        // same timestamp still get distinct files. The prefix must be at least three characters
        // long.
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                HttpConfig.decode(""),         /* suffix */
                storageDir      /* directory */
        );
        return image;
    }
}
