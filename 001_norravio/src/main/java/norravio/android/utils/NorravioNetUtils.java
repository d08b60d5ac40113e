/*
 * Network helpers: connectivity checks, status-code validation, reading a response stream as UTF-8
 * JSON, and opening the system settings screen. Read failures and parse failures are rethrown as
 * the app's ConnectionException and ServerException, so callers handle one pair of exception
 * types.
 */
package norravio.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InputStream;

import norravio.android.common.JSONDeSerializable;
import norravio.android.common.exceptions.ConnectionException;
import norravio.android.common.exceptions.ServerException;
import norravio.android.connection.NorravioRequest;

public class NorravioNetUtils {
  public static boolean isWifiNetworkAvailable(Context context) {
    NetworkInfo winfo = ServiceUtils.getNetworkInfo(context, ConnectivityManager.TYPE_WIFI);
    // A missing NetworkInfo counts as not connected.
    return winfo != null && winfo.isConnected();
  }

  public static boolean isNetworkAvailable(Context context) {
    NetworkInfo info = ServiceUtils.getActiveNetworkInfo(context);
    return info != null && info.isConnected();
  }


  public static void confirmStatusCode(int expected,
                                       int statusCode,
                                       NorravioRequest request)
          throws ServerException {
    if (statusCode != expected) {
      // Example: with expected 200, a 302 throws ConnectionException and a 500 throws
      // ServerException; a matching code returns silently.
      if (statusCode == 301 || statusCode == 302) {
        throw new ConnectionException("server return 301/302, maybe gateway hijack");
      }
      throw new ServerException("After sending an request " + request +
              " server gave a response with return code: " + statusCode);
    }
  }

  public static <T extends JSONDeSerializable> T retrieveFromJsonString(
          InputStream is, Class<T> clazz) {
    String js = retrieveJSONString(is);
    try {
      return StringUtils.deserializeJSONString(js, clazz);
    } catch (IllegalArgumentException e) {
      // The raw JSON is kept in the message to show what failed to parse.
      throw new ServerException("The json string returned by the server can not be parsed " + js, e);
    }
  }

  public static String retrieveJSONString(InputStream is) {
    try {
      byte[] bytes = IOUtils.toByteArray(is);
      return StringUtils.utf8BytesToString(bytes);
    } catch (IOException e) {
      // A read failure is treated as a connection problem, unlike a parse failure.
      throw new ConnectionException(e);
    }
  }

  public static void openSetting(Activity activity) {
    Intent intent = new Intent();
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // Honeycomb and later open the general settings screen and earlier versions open the wireless
    // settings; the result comes back with request code 0.
    if (VersionUtils.isHoneycomb()) {
      intent.setAction(android.provider.Settings.ACTION_SETTINGS);
    } else {
      intent.setAction(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
    }
    activity.startActivityForResult(intent, 0);
  }
}
