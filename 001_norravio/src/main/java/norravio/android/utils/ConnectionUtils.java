/*
 * Static network helpers: they check connectivity, reject unexpected HTTP status codes, read a
 * stream into a string and parse it as JSON, launch an activity for an action, and undo an
 * alternating XOR over a string. readStreamAsString feeds parseJson, and both turn low-level
 * failures into ConnectionException or ServerException.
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
import norravio.android.connection.ObjectListing;
import norravio.android.connection.ServerResponse;

public class ConnectionUtils {

    public static boolean isWifiConnected(Context cxt) {
        NetworkInfo ni = ConnectivityHelper.getNetworkInfo(
                cxt, ConnectivityManager.TYPE_WIFI);
        // A null NetworkInfo counts as not connected.
        return (ni != null && ni.isConnected());
    }

    public static boolean isNetworkConnected(Context cxt) {
        NetworkInfo ni = ConnectivityHelper.getActiveNetworkInfo(cxt);
        return (ni != null && ni.isConnected());
    }

    public static void checkResponseCode(int expectedStatusCode, int realStatusCode, ServerResponse res) throws ServerException {
        if (realStatusCode != expectedStatusCode) {
            // 301 / 302 redirects are reported as connection problems
            if (realStatusCode == 301 || realStatusCode == 302) {
                throw new ConnectionException(ObjectListing.decodeString(""));
            }
            // Any other mismatch, such as expected 200 but got 500, throws ServerException whose
            // message includes the response and the actual code.
            throw new ServerException(new StringBuilder().insert(0, ByteUtils.decodeString("")).append(res).append(ObjectListing.decodeString("")).append(realStatusCode).toString());
        }
    }

    public static <T extends JSONDeSerializable> T parseJson(InputStream inputStream, Class<T> clazz) {
        String body = readStreamAsString(inputStream);
        try {
            return StringHelper.fromJson(body, clazz);
        } catch (IllegalArgumentException e) {
            // Only IllegalArgumentException from parsing is wrapped, and the raw body is kept in
            // the message.
            throw new ServerException(ObjectListing.decodeString("") + body, e);
        }
    }

    public static String readStreamAsString(InputStream inputStream) {
        try {
            return StringHelper.bytesToUtf8(IoUtils.readAll(inputStream));
        } catch (IOException e) {
            // Since the signature declares nothing, ConnectionException must be unchecked here.
            throw new ConnectionException(e);
        }
    }

    public static void startActionActivity(Activity activity) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(ByteUtils.decodeString(""));
        activity.startActivityForResult(intent, 0);
    }

    public static String xorDecode(Object obj) {
        // A non-String argument fails this cast with ClassCastException.
        String token = (String) obj;
        int len = token.length();
        char[] decode = new char[len];
        // Walks backward from the last character, XORing it with 78, the one before with 82, and
        // so on alternately. For length 3, index 2 and index 0 use 78 and index 1 uses 82. For
        // length 2, index 0 uses 82.
        int i = len - 1;
        while (i >= 0) {
            decode[i] = (char) (token.charAt(i) ^ 78);
            int i2 = i - 1;
            // Reached with i2 at -1 only for odd lengths, after index 0 has used 78.
            if (i2 < 0) {
                break;
            }
            i -= 2;
            decode[i2] = (char) (token.charAt(i2) ^ 82);
        }
        return new String(decode);
    }

    }
