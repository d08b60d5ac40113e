package norravio.android.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.NetworkInfo;

/**
 * Network state under the name NetworkUtils uses; the lookups are ServiceUtils'.
 */
public final class ConnectivityHelper {

    private ConnectivityHelper() {
    }

    public static NetworkInfo getNetworkInfo(Context context, int networkType) {
        return ServiceUtils.getNetworkInfo(context, networkType);
    }

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        return ServiceUtils.getActiveNetworkInfo(context);
    }

    /** Puts the text on the system clipboard. */
    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
