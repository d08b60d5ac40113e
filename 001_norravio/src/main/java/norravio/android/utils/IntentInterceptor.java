package norravio.android.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import norravio.android.NorravioHome;

/**
 * Holds a link of the app's own scheme that arrives from a web page or WeChat, and hands it to the
 * home screen: at once when the user is in the app, or with the next home intent after login or start-up.
 */
public final class IntentInterceptor {

    private static final String SCHEME = "norravio";
    private static final String EXTRA_FROM_H5 = "extra.FROM_H5";
    private static final String EXTRA_FROM_WX = "extra.FROM_WX";

    private static final IntentInterceptor INSTANCE = new IntentInterceptor();

    private Uri pendingUri;
    private boolean pendingFromH5;
    private boolean pendingFromWx;

    private IntentInterceptor() {
    }

    public static IntentInterceptor getInstance() {
        return INSTANCE;
    }

    public boolean shouldIntercept(Uri uri) {
        return uri != null && SCHEME.equalsIgnoreCase(uri.getScheme());
    }

    /** Opens the link in the home screen now. */
    public void open(Context context, Uri uri, boolean fromH5, boolean fromWx) {
        if (!shouldIntercept(uri)) {
            return;
        }
        Intent intent = new Intent(context, NorravioHome.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        intent.putExtra(EXTRA_FROM_H5, fromH5);
        intent.putExtra(EXTRA_FROM_WX, fromWx);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /** Keeps the link until the next home intent passes through {@link #intercept(Context, Intent)}. */
    public void intercept(Context context, Uri uri, boolean fromH5, boolean fromWx) {
        if (shouldIntercept(uri)) {
            pendingUri = uri;
            pendingFromH5 = fromH5;
            pendingFromWx = fromWx;
        }
    }

    /** Puts a kept link on the intent that is about to start. */
    public void intercept(Context context, Intent intent) {
        if (pendingUri == null || intent == null) {
            return;
        }
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(pendingUri);
        intent.putExtra(EXTRA_FROM_H5, pendingFromH5);
        intent.putExtra(EXTRA_FROM_WX, pendingFromWx);
        pendingUri = null;
        pendingFromH5 = false;
        pendingFromWx = false;
    }
}
