/*
 * Finds a deep link in an activity's intent, either as app-scheme intent data or as a Uri in an
 * extra, and routes it by path. dispatchDeepLink sends logged-out users to the welcome screen with
 * the link attached. Otherwise it opens a signed saveFile address in a web view, posts an
 * OpenFileEvent or forwards to the home activity for local-file links, or fetches file details
 * from the server for web-edit links. Afterwards it finishes the activity or removes the extra, so
 * the link is not handled twice.
 */
package norravio.android.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.net.URI;

import norravio.android.AppPreferences;
import norravio.android.NorravioHome;
import norravio.android.OpenFileEvent;
import norravio.android.cache.CacheFile;
import norravio.android.utils.json.JsonBuilder;
import norravio.android.v2.ui.login.WelcomeActivity;
import norravio.android.v2.ui.webview.H5Activity;
import norravio.android.v2.util.MimeTypeHelper;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeepLinkSupport {

    private final String schemeName = "norravio";
    private final String deepLinkExtra = "deepLink";
    private final String appPath = "/app";
    private final String openLocalFilePath = "/openLocalFileV2";
    private final String saveFileAction = "saveFile";
    private final String webEditPath = "/webEditV1";

    private static DeepLinkSupport instance;
    private static final String logTag = "DeepLinkSupport";

    private DeepLinkSupport() {
    }

    public static DeepLinkSupport getInstance() {
        if (instance == null) {
            synchronized (DeepLinkSupport.class) {
                instance = new DeepLinkSupport();
            }
        }
        return instance;
    }

    public boolean hasDeepLink(Activity activity) {
        return extractDeepLink(activity) != null;
    }

    public boolean isNorravioUri(Uri uri) {
        if (uri == null) {
            return false;
        }
        return schemeName.equals(uri.getScheme());
    }

    /**
     * Only the extra goes; a link that arrived as intent data with the app scheme is still
     * returned by extractDeepLink afterwards.
     */
    public void clearDeepLink(Activity activity) {
        if (activity != null && activity.getIntent() != null) {
            activity.getIntent().removeExtra(deepLinkExtra);
        }
    }

    /**
     * Checks in order: a relaunch from history gives null, then intent data with the app scheme,
     * then a Uri in the extra; any other parcelable under the key gives null.
     */
    private Uri extractDeepLink(Activity activity) {
        if (activity != null && activity.getIntent() != null) {
            Intent intent = activity.getIntent();
            if (intent == null) {
                return null;
            }

            // A relaunch from recent tasks must not replay the deep link
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
                Log.d(logTag, MimeTypeHelper.decodeText(""));
                return null;
            }

            if (schemeName.equals(intent.getScheme())) {
                return intent.getData();
            }

            Parcelable extra = intent.getParcelableExtra(deepLinkExtra);
            if (extra instanceof Uri) {
                return (Uri) extra;
            }
        }
        return null;
    }

    /**
     * Lets the activity started with this intent find the same link under the same extra; with no
     * link the intent is left as is.
     */
    public void attachDeepLink(Activity activity, Intent target) {
        if (activity != null && target != null) {
            Uri uri = extractDeepLink(activity);
            if (uri == null) {
                return;
            }
            target.putExtra(deepLinkExtra, uri);
        }
    }

    public boolean handleDeepLink(Activity activity) {
        return dispatchDeepLink(activity, extractDeepLink(activity), false, false);
    }

    /**
     * Returns true once a link is consumed, including the logged-out redirect and a local-file
     * link with bad parameters. It returns false for no link, an unknown path or an /app action
     * other than saveFile. finishAfter finishes the activity instead of clearing the extra.
     */
    public boolean dispatchDeepLink(Activity activity, Uri uri, boolean finishAfter, boolean finishHome) {
        if (uri == null) {
            return false;
        } else if (isLoggedOut()) {
            redirectToWelcome(activity);
            return true;
        }

        if (appPath.equals(uri.getPath())) {
            String action = uri.getQueryParameter("action");
            String url = uri.getQueryParameter("url");

            if (saveFileAction.equals(action)) {
                // Only the url parameter's path is kept, dropping its scheme and host, before
                // buildLocalPath signs it.
                String savePath = buildLocalPath(Uri.parse(url).getPath());
                H5Activity.start(activity, savePath, "");
                clearDeepLink(activity);
                return true;
            }
        } else if (openLocalFilePath.equals(uri.getPath())) {
            // Long.MAX_VALUE marks a missing or non-numeric value; a rejected link still returns
            // true and its extra stays in place.
            long primaryValue = parseLongParam(uri, CacheFile.unscramble(""));
            long secondaryValue = parseLongParam(uri, "");
            String path = uri.getQueryParameter("path");
            if (primaryValue == Long.MAX_VALUE || secondaryValue == Long.MAX_VALUE || TextUtils.isEmpty(path)) {
                return true;
            }

            // From any other activity with finishHome set, a new NorravioHome gets the link in the
            // extra; otherwise the event goes straight to EventBus subscribers.
            if (finishHome && !(activity instanceof NorravioHome)) {
                Intent homeIntent = new Intent(activity, NorravioHome.class);
                homeIntent.putExtra(deepLinkExtra, uri);
                activity.startActivity(homeIntent);
            } else {
                EventBus.getDefault().post(new OpenFileEvent(primaryValue, secondaryValue, path));
            }

            // A finished activity will not reread its intent, while one kept alive loses the
            // extra, so a later handleDeepLink on the same intent finds nothing there.
            if (finishAfter && activity != null) {
                activity.finish();
            } else {
                clearDeepLink(activity);
            }
            return true;
        } else if (webEditPath.equals(uri.getPath())) {
            // The url parameter is the server address whose JSON reply describes the file; the
            // second parameter, if present, ends up in the event label.
            String packageName = uri.getQueryParameter("url");
            String returnUrl = uri.getQueryParameter(MimeTypeHelper.decodeText(""));
            fetchAndPostDeepLink(packageName, returnUrl);
            if (finishAfter && activity != null) {
                activity.finish();
            } else {
                clearDeepLink(activity);
            }
            return true;
        }
        return false;
    }

    /**
     * Appends one fixed query parameter, choosing between two separators by whether the path
     * already contains a given substring, then signs it; a null or empty path gives an empty
     * string.
     */
    private String buildLocalPath(String rawUrl) {
        if (TextUtils.isEmpty(rawUrl)) {
            return "";
        }

        String querySeparator = rawUrl.contains(MimeTypeHelper.decodeText("")) ? CacheFile.unscramble("") : MimeTypeHelper.decodeText("");
        rawUrl += querySeparator + CacheFile.unscramble("");
        return StringHelper.buildSignedUrl(rawUrl);
    }

    private long parseLongParam(Uri uri, String key) {
        try {
            return Long.parseLong(uri.getQueryParameter(key));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return Long.MAX_VALUE;
    }

    private boolean isLoggedOut() {
        return !AppPreferences.getInstance().hasCredentials();
    }

    /**
     * The request runs on an IO thread and the result is handled on the main thread. A non-server
     * address emits nothing, and a failed request emits the zero placeholder; only events passing
     * isValid reach EventBus.
     */
    private void fetchAndPostDeepLink(String fileUrl, String returnUrl) {
        Observable.<OpenFileEvent>create(subscriber -> {
            String decodedUrl = Uri.decode(fileUrl);
            String decodedReturnUrl = Uri.decode(returnUrl);
            if (!isServerUrl(decodedUrl)) {
                subscriber.onCompleted();
                return;
            }

            OkHttpClient client = new OkHttpClient();

            Request request = new Request.Builder().url(decodedUrl).build();
            OpenFileEvent fileEvent = new OpenFileEvent(0L, 0L, "");

            try (Response response = client.newCall(request).execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    JsonBuilder json = new JsonBuilder(response.body().string());
                    long primaryValue = json.getLong(CacheFile.unscramble(""));
                    long secondaryValue = json.getLong(MimeTypeHelper.decodeText(""));
                    String path = json.getString("path");
                    // The path is made to end with a separator, e.g. "docs" becomes "docs/",
                    // before it goes into the event.
                    if (!path.endsWith(File.separator)) {
                        path = path + File.separator;
                    }

                    fileEvent = new OpenFileEvent(primaryValue, secondaryValue, path, false, true);

                    if (!StringHelper.isNullOrEmpty(decodedReturnUrl)) {
                        json = new JsonBuilder();
                        json.put("returnUrl", decodedReturnUrl);
                        fileEvent.label = json.toString();
                    }
                }
            } catch (Exception ignored) {
            }

            subscriber.onNext(fileEvent);
            subscriber.onCompleted();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    if (event.isValid()) {
                        EventBus.getDefault().post(event);
                    }
                }, Throwable::printStackTrace);
    }

    // The reply names the file to open, so it is taken only from the app's own server, the one
    // that buildLocalPath signs its links for.
    private boolean isServerUrl(String url) {
        URI server = AppPreferences.getInstance().getServerUri();
        String scheme = server != null ? server.getScheme() : "https";
        String authority = server != null ? server.getAuthority() : "www.filesync.example";
        Uri target = Uri.parse(url);
        return scheme.equalsIgnoreCase(target.getScheme()) && authority.equalsIgnoreCase(target.getAuthority());
    }

    public void redirectToWelcome(Activity activity) {
        Intent intent = new Intent(activity, WelcomeActivity.class);
        attachDeepLink(activity, intent);
        activity.startActivity(intent);
    }

    // XORs characters from the end, alternating two keys
    public static String decode(Object encoded) {
        // Keys alternate by distance from the end: for length 3, indexes 2 and 0 use 0x4e and
        // index 1 uses 0x78; a non-String argument fails the cast.
        String s = (String) encoded;
        int length = s.length();
        char[] chars = new char[length];
        int index = length - 1;
        while (index >= 0) {
            char current = s.charAt(index);
            int previous = index - 1;
            chars[index] = (char) (current ^ 0x4e);
            if (previous < 0) {
                break;
            }
            index -= 2;
            chars[previous] = (char) (s.charAt(previous) ^ 0x78);
        }
        return new String(chars);
    }
}
