package norravio.android.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.File;

/** Local files behind the uris other apps hand over. */
public final class UriUtils {

    private UriUtils() {
    }

    /** The existing local file a file:// or provider uri stands for, or null when there is none. */
    public static File getFile(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        String path = ContentResolver.SCHEME_FILE.equals(uri.getScheme())
                ? uri.getPath() : UriPathUtils.getPathFromUri(context, uri);
        if (path == null) {
            return null;
        }
        File file = new File(path);
        return file.exists() ? file : null;
    }
}
