/*
 * Static helpers that build HTTP header values: the header-name constants, the default locale for
 * Accept-Language, and User-Agent and Authorization values. Both of those are built by
 * String.format from a pattern returned by AsyncRunner.xorDecode. Sandbox id and magic numbers are
 * formatted as hex text.
 */
package norravio.android.v2.data.remote.api;

import android.os.Build;

import java.util.Locale;

import norravio.android.dao.CacheInfo;
import norravio.android.i.i.AsyncRunner;
import norravio.android.utils.CryptoUtils;

public class HttpConfig {
    public static final String USER_AGENT = "User-Agent";
    public static final String ACCEPT_LANGUAGE = "Accept-Language";

    public static final String CONTENT_TYPE = "Content-Type";

    public static final String AUTHORIZATION = "Authorization";

    public static final String GZIP = "application/gzip";

    public static String getAcceptLanguage() {
        return Locale.getDefault().toString();
    }

    /**
     * Fills the pattern in order with CacheInfo.xorDecode's result, the Android release, the
     * device model and the fixed "4.23.2" string.
     */
    public static String getUserAgent() {
        return String.format(AsyncRunner.xorDecode(""),
                CacheInfo.xorDecode(""),
                Build.VERSION.RELEASE,
                Build.MODEL,
                "4.23.2");
    }

    /**
     * A null sndId or sndMagic becomes an empty string rather than being encoded, and a null token
     * prints as "null".
     */
    public static String getAuthorization(String sndId, String sndMagic, String token) {
        return String.format(AsyncRunner.xorDecode(""),
                null == sndId ? "" : CryptoUtils.toBase64Text(sndId),
                null != sndMagic ? CryptoUtils.toBase64Text(sndMagic) : "",
                token
        );
    }

    public static String getSndId(long sndId) {
        return toHexString(sndId);
    }

    public static String getSndMagic(long sndMagic) {
        return toHexString(sndMagic);
    }

    /**
     * Long.toHexString reads the value as unsigned: 255 gives "ff" and -1 gives
     * "ffffffffffffffff".
     */
    private static String toHexString(long number) {
        return Long.toHexString(number);
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decode(Object s) {
        return (String) s;
    }
}
