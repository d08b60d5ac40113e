package norravio.android.utils;

import android.app.Activity;
import android.net.Uri;

import java.io.File;

/**
 * Local files behind the uris other apps hand in.
 */
public final class UriFiles {

    private UriFiles() {
    }

    /** The existing local file behind uri, or null. */
    public static File getFile(Uri uri, Activity activity) {
        return IntentUtils.getRealPathFromURI(uri, activity);
    }
}
