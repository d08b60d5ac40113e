package norravio.android.utils;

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
}
