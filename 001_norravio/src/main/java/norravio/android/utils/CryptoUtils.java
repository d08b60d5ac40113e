/*
 * Static helpers for UTF-8 and Base64 conversion, name checks, size formatting, digests, HMAC
 * signing and signed URLs. toUtf8Bytes and fromUtf8Bytes turn empty input into null, which the
 * Base64 text helpers pass on to Base64Codec. buildSignedUrl takes the server URI, app key and
 * signing key from the SessionManager singleton, and it gives signRequest the same values it puts
 * in the query. Encoding, digest and MAC failures are rethrown as the unchecked FatalException.
 */
package norravio.android.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import norravio.android.SessionManager;
import norravio.android.common.Base64Codec;
import norravio.android.common.FatalMessages;
import norravio.android.common.JSONDeSerializable;
import norravio.android.common.Preconditions2;
import norravio.android.common.exceptions.FatalException;
import norravio.android.dao.SourceExtras;
import norravio.android.delegate.FileListDelegate;
import norravio.android.utils.json.JSONException;

public final class CryptoUtils {

    /**
     * Both patterns are compiled once at class load and are used only by isValidName, which
     * rejects reserved matches before it tests validNamePattern.
     */
    private static final Pattern validNamePattern = Pattern
            .compile(SourceExtras.decodeString(""));

    private static final Pattern reservedNamePattern = Pattern
            .compile(FileListDelegate.decode((Object) ""));

    /**
     * Turns the checked UnsupportedEncodingException into FatalException; both callers pass
     * "UTF-8", which every Java platform must support.
     */
    private static byte[] toBytes(String string, String encoding) {
        try {
            return string.getBytes(encoding);
        } catch (UnsupportedEncodingException e) {
            throw new FatalException(e);
        }
    }

    private static String fromBytes(byte[] bytes, String encoding) {
        try {
            return new String(bytes, encoding);
        } catch (UnsupportedEncodingException e) {
            throw new FatalException(e);
        }
    }

    /**
     * Null and empty text both give null, not an empty array, and toBase64Text and encodeUrlSafe
     * pass that null on to bytesToText.
     */
    public static byte[] toUtf8Bytes(String string) {
        if (isNullOrEmpty(string)) {
            return null;
        }
        return toBytes(string, "UTF-8");
    }

    public static String fromUtf8Bytes(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return fromBytes(bytes, "UTF-8");
    }

    /**
     * Keeps the same number of characters from each end around the marker, and an odd charsToKeep
     * drops one character. With maxWidth 10 and a 3-character marker the result is 3 + 3 + 3 = 9
     * characters. Strings already within maxWidth come back unchanged.
     */
    public static String abbreviateMiddle(String str, int maxWidth) {
        String abbrevMarker = SourceExtras.decodeString("");

        if (str.length() <= maxWidth) {
            return str;
        }

        // Falls back to plain truncation when the marker would leave fewer than two kept
        // characters, which is what guarantees charsToKeep >= 2 below.
        if (abbrevMarker.length() + 1 >= maxWidth) {
            return str.substring(0, maxWidth);
        }

        StringBuilder sb = new StringBuilder(maxWidth);

        int charsToKeep = maxWidth - abbrevMarker.length();
        assert (charsToKeep >= 2);

        sb.append(str.substring(0, charsToKeep / 2));
        sb.append(abbrevMarker);
        sb.append(str.substring(str.length() - charsToKeep / 2, str.length()));


        String result = sb.toString();
        assert (result.length() <= maxWidth);

        return result;
    }

    /**
     * Checks run in order: null or empty, length outside the inclusive AccountHelper bounds, a
     * whole-string match of the reserved pattern, and last a whole-string match of the valid
     * pattern, which alone decides the remaining cases.
     */
    public static boolean isValidName(String name) {
        if (isNullOrEmpty(name)) {
            return false;
        } else if (name.length() < AccountHelper.MIN_NAME_LENGTH
                || name.length() > AccountHelper.MAX_NAME_LENGTH) {
            return false;
        } else if (reservedNamePattern.matcher(name).matches()) {
            return false;
        } else {
            return validNamePattern.matcher(name).matches();
        }
    }



    public static boolean isNullOrEmpty(String string) {
        return string == null || string.length() == 0;
    }

    /**
     * Asserts through Preconditions2 that json is non-empty, and cls needs an accessible
     * no-argument constructor. A JSONException from injectJson becomes IllegalArgumentException
     * with the cause kept, and any other failure becomes FatalException.
     */
    public static <T extends JSONDeSerializable> T parseJson(String json, Class<T> cls) {
        Preconditions2.checkArgument(!CryptoUtils.isNullOrEmpty(json));

        T instance;
        try {
            instance = cls.newInstance();
            instance.injectJson(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException(FileListDelegate.decode((Object) ""), e);
        } catch (Exception e) {
            throw new FatalException(e);
        }

        return instance;
    }

    public static String uuidToString(UUID uuid) {
        return bytesToText(uuidToBytes(uuid));
    }

    /**
     * Writes 16 bytes big-endian, ByteBuffer's default, with the most significant long first, so
     * bytes[0] is the top byte of getMostSignificantBits().
     */
    public static byte[] uuidToBytes(UUID uuid) {
        long high = uuid.getMostSignificantBits();
        long low = uuid.getLeastSignificantBits();
        byte[] bytes = new byte[16];
        ByteBuffer buf = ByteBuffer.wrap(bytes);
        buf.putLong(high);
        buf.putLong(low);
        return bytes;
    }

    public static String bytesToText(byte[] data) {
        return new String(Base64Codec.encode(data));
    }

    /**
     * Only '+' and '/' are swapped for '-' and '_'; padding characters, if Base64Codec emits any,
     * are left as they are.
     */
    public static String toUrlSafeText(byte[] data) {
        String text = bytesToText(data);
        return text.replace('+', '-').replace('/', '_');
    }

    public static String encodeUrlSafe(String text) {
        return toUrlSafeText(toUtf8Bytes(text));
    }

    public static String toBase64Text(String string) {
        return bytesToText(toUtf8Bytes(string));
    }

    public static String formatByteSize(long bytes) {
        return formatSize(bytes, false);
    }

    /**
     * Below one unit the plain count is returned. Otherwise exp is the integer part of log base
     * unit of bytes, and it picks the prefix letter at index exp - 1. With si false, 1536 gives
     * about 1.06, so exp is 1, the value is 1.5 and the first letter is used.
     */
    public static String formatSize(long bytes, boolean si) {
        final int unit = si ? 1000 : 1024;
        if (bytes < unit) {
            return bytes + FileListDelegate.decode((Object) "");
        }
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        char pre = (si ? SourceExtras.decodeString("") : FileListDelegate.decode((Object) "")).charAt(exp - 1);
        return String.format(SourceExtras.decodeString(""), bytes / Math.pow(unit, exp), pre);
    }

    /**
     * Swaps positions 0 with 2, 1 with 3, 4 with 6 and 5 with 7, which exchanges the two byte
     * pairs inside each 4-byte half, then reads the array back as a long. Long.toHexString drops
     * leading zeros, so the result can be shorter than 16 digits.
     */
    public static String longToSwappedHex(long value) {
        byte[] bytes = ByteUtils.longToBytes(value);
        byte c;
        c = bytes[0]; bytes[0] = bytes[2]; bytes[2] = c;
        c = bytes[1]; bytes[1] = bytes[3]; bytes[3] = c;
        c = bytes[4]; bytes[4] = bytes[6]; bytes[6] = c;
        c = bytes[5]; bytes[5] = bytes[7]; bytes[7] = c;

        return Long.toHexString(ByteUtils.bytesToLong(bytes));
    }

    /**
     * Adds one character per iteration; a coin flip picks one of two type strings, and that type
     * then selects a letter or a digit from 0 to 9.
     */
    public static String randomAlphanumeric(int count) {
        Random random = new Random();
        String result = "";

        for (int i = 0; i < count; i++) {
            String type = random.nextInt(2) % 2 == 0 ?
                    SourceExtras.decodeString("") :
                    FileListDelegate.decode((Object) "");

            if (SourceExtras.decodeString("").equalsIgnoreCase(type)) {
                // Upper and lower case are equally likely; nextInt(26) plus the offset gives 'A'
                // to 'Z' or 'a' to 'z', for example 2 + 65 is 'C'.
                int offset = random.nextInt(2) % 2 == 0 ? 65 : 97; //'A' 'a'
                result = result + ((char) (random.nextInt(26) + offset));
            } else if (FileListDelegate.decode((Object) "").equalsIgnoreCase(type)) {
                result = result + String.valueOf(random.nextInt(10));
            }
        }
        return result;
    }

    /**
     * The digest comes back as Base64 text through bytesToText, not as hex, and the algorithm name
     * comes from FileListDelegate.decode.
     */
    public static String digestHex(String input) {
        byte[] bytes = toUtf8Bytes(input);
        try {
            MessageDigest md = MessageDigest.getInstance(FileListDelegate.decode((Object) ""));
            md.update(bytes);
            return bytesToText(md.digest());
        } catch (NoSuchAlgorithmException e) {
            throw new FatalException(e);
        }
    }

    /**
     * Uses the scheme and authority of the session's server URI when one is set, and the built-in
     * https host when it is not. The five parameters, including the signRequest signature, are
     * URL-encoded into the query.
     */
    public static String buildSignedUrl(String path) {
        URI domain = SessionManager.getInstance().getServerUri();
        String scheme = "https";
        String host = "www.filesync.example";

        if (domain != null) {
            scheme = domain.getScheme();
            host = domain.getAuthority();
        }

        String signUrlPath = FileListDelegate.decode((Object) "");

        Map<String, String> params = new HashMap<String, String>();
        String appkey = SessionManager.getInstance().getAppKey();
        params.put(SourceExtras.decodeString(""), appkey);
        params.put(FileListDelegate.decode((Object) ""), path);
        // Expiry is counted in epoch seconds, 30 minutes (1800 s) ahead, so a current time of
        // 1,000,000 s gives 1,001,800.
        long expires = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) + TimeUnit.MINUTES.toSeconds(30);
        params.put(SourceExtras.decodeString(""), Long.toString(expires));
        int cnt = 0;
        params.put(FileListDelegate.decode((Object) ""), Integer.toString(cnt));
        // The signature covers exactly the appkey, path, expires and cnt values put in params
        // above; changing any of them after this call leaves the query out of step with its
        // signature.
        params.put(SourceExtras.decodeString(""), signRequest(appkey, path, expires, cnt));

        StringBuilder sb = new StringBuilder();
        try {
            // HashMap has no fixed iteration order, so the order of the query parameters is not
            // defined; every pair is followed by '&'.
            for (String key : params.keySet()) {
                String urlKey = URLEncoder.encode(key, "UTF-8");
                String urlValue = URLEncoder.encode(params.get(key), "UTF-8");
                sb.append(urlKey).append('=').append(urlValue).append('&');
            }
        } catch (UnsupportedEncodingException e) {
            throw new FatalException(FileListDelegate.decode((Object) ""), e);
        }
        // Drops the trailing '&'; params always holds at least one entry here, so sb is never
        // empty.
        String query = sb.deleteCharAt(sb.length() - 1).toString();

        // on failure the server URI is kept
        try {
            domain = new URI(scheme, host, signUrlPath, null, null);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return domain.toString() + SourceExtras.decodeString("") + query;
    }

    /**
     * Computes HMAC-SHA1 over, in this order, the app key bytes in the platform default charset,
     * the path in UTF-8, then expires and cnt as converted by ByteUtils. NO_WRAP keeps the Base64
     * result on one line for the query.
     */
    private static String signRequest(String appkey, String path, long expires, int cnt) {
        String key = SessionManager.getInstance().getSigningKey();
        byte[] encryptKey = key.getBytes();
        SecretKeySpec signingKey = new SecretKeySpec(encryptKey, "HmacSHA1");
        try {
            Mac mac = FatalMessages.newMac(signingKey);
            mac.update(appkey.getBytes());
            mac.update(path.getBytes("UTF-8"));
            mac.update(ByteUtils.longToBytes(expires));
            mac.update(ByteUtils.intToBytes(cnt));

            return Base64.encodeToString(mac.doFinal(), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            throw new FatalException(FileListDelegate.decode((Object) ""), e);
        } catch (InvalidKeyException e) {
            throw new FatalException(SourceExtras.decodeString(""));
        }
    }

    /**
     * Encodes with Android's URL_SAFE alphabet; any failure, including a key or algorithm error,
     * becomes FatalException without the original cause.
     */
    public static String hmacSha1Base64(String data, String serviceKey) {
        try {
            SecretKeySpec sk = new SecretKeySpec(serviceKey.getBytes(), "HmacSHA1");
            Mac mac = FatalMessages.newMac(sk);
            byte[] result = mac.doFinal(data.getBytes());
            return new String(Base64.encode(result, Base64.URL_SAFE), FileListDelegate.decode((Object) ""));
        } catch (Exception e) {
            throw new FatalException(SourceExtras.decodeString(""));
        }
    }

    /**
     * A 32-byte SHA-256 MAC encoded URL-safe with NO_WRAP and NO_PADDING gives exactly 43
     * characters; as in hmacSha1Base64, any failure loses its cause.
     */
    public static String hmacSha256Base64(String data, String serviceKey) {
        try {
            SecretKeySpec sk = new SecretKeySpec(serviceKey.getBytes(), "HmacSHA256");
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(sk);
            byte[] result = mac.doFinal(data.getBytes());
            return new String(Base64.encode(result, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), SourceExtras.decodeString(""));
        } catch (Exception e) {
            throw new FatalException(FileListDelegate.decode((Object) ""));
        }
    }

    public static long getDefaultDelay() {
        return Long.valueOf(500);
    }

    public static boolean isMatchingFormat(String str) {
        return str.matches(SourceExtras.decodeString(""));
    }

    /**
     * Tests the pattern once against the joined text, so it can match even when neither part
     * matches on its own.
     */
    public static boolean matchesConcatenated(String firstStr, String extraStr) {
        String str = firstStr.concat(extraStr);
        return str.matches(SourceExtras.decodeString(""));
    }

    public static boolean isMatchingName(String str) {
        return str.matches(FileListDelegate.decode((Object) ""));
    }
}
