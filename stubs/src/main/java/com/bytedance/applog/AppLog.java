/*
 * Stand-in for the analytics SDK's AppLog (com.bytedance.applog), which no registry serves.
 * Analytics services are not rebuilt: events are written to the Android log and sent nowhere.
 */
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

import org.json.JSONObject;

public final class AppLog {
    private static final String TAG = "AppLog";
    private static InitConfig config;
    private static String userUniqueId;

    private AppLog() {
    }

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
    }

    public static void init(Context context, InitConfig initConfig, Activity activity) {
        init(context, initConfig);
    }

    public static void setEncryptAndCompress(boolean enable) {
    }

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
    }

    public static void onEventV3(String event) {
        onEventV3(event, null);
    }

    public static void onEventV3(String event, JSONObject params) {
        Log.d(TAG, event + (params == null ? "" : " " + params) + " user=" + userUniqueId);
    }

    public static void initWebViewBridge(WebView webView, String url) {
    }
}
