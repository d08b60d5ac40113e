/*
 * Answers connectivity questions through ConnectivityHelper and opens the system settings screen.
 * It also turns HTTP status mismatches, unreadable bodies and unparsable JSON into the app's
 * ConnectionException or ServerException. parseJsonStream reads the whole body through
 * readStreamAsString before parsing, so the stream is consumed even when parsing fails. Two static
 * string helpers sit at the end.
 */
package norravio.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InputStream;

import norravio.android.common.JSONDeSerializable;
import norravio.android.common.MimeTypeResolver;
import norravio.android.common.exceptions.ConnectionException;
import norravio.android.common.exceptions.ServerException;
import norravio.android.connection.ConnectionRequest;
import norravio.android.v2.ui.pdf.PdfPage;

public class NetworkUtils {
   public static boolean isWifiConnected(Context ctx) {
      // Network type 1 is the value of ConnectivityManager.TYPE_WIFI. A missing NetworkInfo counts
      // as not connected.
      NetworkInfo networkInfo = ConnectivityHelper.getNetworkInfo(ctx, 1);
      return networkInfo != null && networkInfo.isConnected();
   }

   public static boolean isNetworkAvailable(Context ctx) {
      NetworkInfo activeNetworkInfo = ConnectivityHelper.getActiveNetworkInfo(ctx);
      return activeNetworkInfo != null && activeNetworkInfo.isConnected();
   }

   public static void checkResponseCode(int expected, int actual, ConnectionRequest info) throws ServerException {
      if (actual != expected) {
         // Redirect codes 301 and 302 get their own ConnectionException; every other mismatch
         // becomes a ServerException carrying the request and the actual code.
         if (actual != 301 && actual != 302) {
            throw new ServerException(
                  new StringBuilder().insert(0, PdfPage.xorDecode("")).append(info)
                        .append(MimeTypeResolver.decodeString(""))
                        .append(actual).toString());
         } else {
            throw new ConnectionException(MimeTypeResolver.decodeString(""));
         }
      }
   }

   public static <T extends JSONDeSerializable> T parseJsonStream(InputStream is, Class<T> clazz) {
      String json = readStreamAsString(is);
      try {
         return CryptoUtils.parseJson(json, clazz);
      } catch (IllegalArgumentException e) {
         // The raw JSON text is put in the message and the parse error kept as the cause, so a
         // malformed body can be inspected.
         throw new ServerException(
               new StringBuilder().insert(0, PdfPage.xorDecode("")).append(json).toString(), e);
      }
   }

   public static String readStreamAsString(InputStream is) {
      try {
         return CryptoUtils.fromUtf8Bytes(IoUtils.readStreamBytes(is));
      } catch (IOException e) {
         // IO failures while reading are reported as connection problems, unlike parse failures,
         // which are reported as server problems.
         throw new ConnectionException(e);
      }
   }

   public static void openSettings(Activity ctx) {
      Intent intent = new Intent();
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      // The settings action is chosen by whether the device runs Honeycomb or later. Request code
      // 0 is what onActivityResult would see.
      if (VersionUtils.isAtLeastHoneycomb()) {
         intent.setAction(MimeTypeResolver.decodeString(""));
      } else {
         intent.setAction(PdfPage.xorDecode(""));
      }
      ctx.startActivityForResult(intent, 0);
   }

   // Reverses the alternating XOR applied to string constants.
   public static String decode(Object obj) {
      String str = (String) obj;
      int length = str.length();
      char[] cArr = new char[length];
      // Same backwards pairing as the other decode helpers, with 2 for the last character of each
      // pair and 25 for the one before it.
      int i = length - 1;
      while (i >= 0) {
         char charAt = str.charAt(i);
         int i2 = i - 1;
         cArr[i] = (char) (charAt ^ 2);
         if (i2 < 0) {
            break;
         }
         i = i2 - 1;
         cArr[i2] = (char) (str.charAt(i2) ^ 25);
      }
      return new String(cArr);
   }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decodeString(Object s) {
        return (String) s;
    }
}
