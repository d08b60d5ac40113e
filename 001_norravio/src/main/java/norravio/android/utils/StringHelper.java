/*
 * Static string utilities: UTF-8 conversion that maps empty input to null, Base64 forms of UUIDs,
 * digests and HMACs, size formatting, name checks against two regexes, random alphanumeric text,
 * and a time-limited signed URL built from stored preferences. Charset and algorithm failures are
 * rethrown as the unchecked FatalException, except in digestHex, which returns an empty string.
 * The class holds no mutable state.
 */
package norravio.android.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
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

import norravio.android.AppPreferences;
import norravio.android.common.Base64Encoder;
import norravio.android.common.CryptoUtils;
import norravio.android.common.JSONDeSerializable;
import norravio.android.common.Preconditions2;
import norravio.android.common.exceptions.FatalException;
import norravio.android.connection.ObjectEventPage;
import norravio.android.utils.json.JSONException;

public final class StringHelper {

    /**
     * A constant true, so the checks in abbreviateMiddle that test !$assertionsDisabled never
     * throw.
     */
    private static final boolean $assertionsDisabled = true;

    /**
     * Compiled once at class load; isValidName requires a full match of this pattern.
     */
    private static final Pattern validPattern = Pattern.compile(ObjectEventPage.decodeString(""));
    /**
     * Checked before validPattern, so a full match here rejects a name even if it would also be
     * valid.
     */
    private static final Pattern blockedPattern = Pattern.compile(ProcessHelper.decodeString(""));

    /**
     * Turns the checked encoding exception into the unchecked FatalException, so callers need no
     * catch.
     */
    private static byte[] toBytes(String str, String charsetName) {
        try {
            return str.getBytes(charsetName);
        } catch (UnsupportedEncodingException e) {
            throw new FatalException(e);
        }
    }

    private static String fromBytes(byte[] bytes, String charsetName) {
        try {
            return new String(bytes, charsetName);
        } catch (UnsupportedEncodingException e) {
            throw new FatalException(e);
        }
    }

    /**
     * Null and "" both give null rather than an empty array, so encodeUrlSafeString and
     * normalizeText pass null on for empty text.
     */
    public static byte[] toUtf8Bytes(String str) {
        if (isNullOrEmpty(str)) {
            return null;
        }
        return toBytes(str, "UTF-8");
    }

    /**
     * Mirrors toUtf8Bytes: a null or zero-length array gives null.
     */
    public static String bytesToUtf8(byte[] useBytes) {
        if (useBytes == null || useBytes.length == 0) {
            return null;
        }
        return fromBytes(useBytes, "UTF-8");
    }

    /**
     * With maxLength 10 and an omission of k characters, each side keeps (10 - k) / 2 characters.
     * If omission length plus one reaches maxLength, the text is just cut. A null str throws.
     */
    public static String abbreviateMiddle(String str, int maxLength) {
        String omission = ObjectEventPage.decodeString("");
        if (str.length() <= maxLength) {
            return str;
        }
        if (omission.length() + 1 >= maxLength) {
            return str.substring(0, maxLength);
        }
        StringBuilder abbreviated = new StringBuilder(maxLength);
        int available = maxLength - omission.length();
        if (!$assertionsDisabled && available < 2) {
            throw new AssertionError();
        }
        // Integer division drops an odd remainder, so the result can be one character shorter than
        // maxLength but never longer.
        int halfLeft = available / 2;
        String result = abbreviated.append(str.substring(0, halfLeft)).append(omission).append(str.substring(str.length() - halfLeft, str.length())).toString();
        if (!$assertionsDisabled && result.length() > maxLength) {
            throw new AssertionError();
        }
        return result;
    }

    public static boolean isValidName(String name) {
        // Both length bounds are inclusive.
        if (isNullOrEmpty(name) || name.length() < AccountHelper.MIN_NAME_LENGTH || name.length() > AccountHelper.MAX_NAME_LENGTH) {
            return false;
        }
        if (blockedPattern.matcher(name).matches()) {
            return false;
        }
        return validPattern.matcher(name).matches();
    }

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * The class needs a no-argument constructor for newInstance. A null or empty json fails the
     * precondition before the try.
     */
    public static <T extends JSONDeSerializable> T fromJson(String json, Class<T> clazz) {
        Preconditions2.checkArgument(!isNullOrEmpty(json));
        try {
            T instance = clazz.newInstance();
            instance.injectJson(json);
            return instance;
        } catch (JSONException e) {
            // Bad JSON becomes IllegalArgumentException; reflection and every other failure become
            // FatalException.
            throw new IllegalArgumentException(ProcessHelper.decodeString(""), e);
        } catch (Exception e2) {
            throw new FatalException(e2);
        }
    }

    /** A sandbox id in the obfuscated form used for its local folder names. */
    public static String encodeUuid(long sandboxId) {
        return StringUtils.obfuscateSandboxId(sandboxId);
    }

    public static String encodeUuid(UUID uuid) {
        return bytesToText(uuidToBytes(uuid));
    }

    /**
     * Fills 16 bytes: the most significant long first, in ByteBuffer's default big-endian order,
     * then the least significant.
     */
    public static byte[] uuidToBytes(UUID uuid) {
        long msb = uuid.getMostSignificantBits();
        long lsb = uuid.getLeastSignificantBits();
        byte[] buffer = new byte[16];
        ByteBuffer bb = ByteBuffer.wrap(buffer);
        bb.putLong(msb);
        bb.putLong(lsb);
        return buffer;
    }

    public static String bytesToText(byte[] bytes) {
        return new String(Base64Encoder.encode(bytes));
    }

    public static String toUrlSafeBase64(byte[] data) {
        // Only '+' and '/' are swapped for '-' and '_'; any other character, including padding, is
        // left as it is.
        return bytesToText(data).replace('+', '-').replace('/', '_');
    }

    public static String encodeUrlSafeString(String text) {
        return toUrlSafeBase64(toUtf8Bytes(text));
    }

    public static String normalizeText(String text) {
        return bytesToText(toUtf8Bytes(text));
    }

    public static String formatSize(long size) {
        return formatByteSize(size, false);
    }

    /**
     * For 1536 bytes with si false, unit is 1024 and exp is floor(log 1536 / log 1024) = 1. That
     * gives 1.5 with the prefix at index 0. With si true it is 1.536. Values below the unit return
     * the plain count.
     */
    public static String formatByteSize(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) {
            return bytes + ObjectEventPage.decodeString("");
        }
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        char pre = (si ? ProcessHelper.decodeString("") : ObjectEventPage.decodeString("")).charAt(exp - 1);
        return String.format(ProcessHelper.decodeString(""), Double.valueOf(bytes / Math.pow(unit, exp)), Character.valueOf(pre));
    }

    /**
     * Swaps bytes 0↔2, 1↔3, 4↔6 and 5↔7, so b0..b7 become b2 b3 b0 b1 b6 b7 b4 b5.
     * Long.toHexString then prints the long unsigned, with no leading zeros.
     */
    public static String toReversedHex(long value) {
        byte[] bytes = ByteUtils.longToBytes(value);
        byte temp = bytes[0];
        bytes[0] = bytes[2];
        bytes[2] = temp;
        byte temp2 = bytes[1];
        bytes[1] = bytes[3];
        bytes[3] = temp2;
        byte temp3 = bytes[4];
        bytes[4] = bytes[6];
        bytes[6] = temp3;
        byte temp4 = bytes[5];
        bytes[5] = bytes[7];
        bytes[7] = temp4;
        return Long.toHexString(ByteUtils.bytesToLong(bytes));
    }

    public static String randomAlphanumeric(int length) {
        // A new Random is created on every call.
        Random random = new Random();
        String result = "";
        for (int i = 0; i < length; i++) {
            String charType;
            if (random.nextInt(2) % 2 == 0) {
                charType = ProcessHelper.decodeString("");
            } else {
                charType = ObjectEventPage.decodeString("");
            }
            if (ProcessHelper.decodeString("").equalsIgnoreCase(charType)) {
                // 65 and 97 are 'A' and 'a'; adding 0–25 gives one upper or lower case letter.
                int base = random.nextInt(2) % 2 == 0 ? 65 : 97;
                int offset = random.nextInt(26);
                // Inserting the old result at 0 and then appending is the same as appending one
                // character to the end.
                result = new StringBuilder().insert(0, result).append((char) (base + offset)).toString();
            } else if (ObjectEventPage.decodeString("").equalsIgnoreCase(charType)) {
                int num = random.nextInt(10);
                result = new StringBuilder().insert(0, result).append(String.valueOf(num)).toString();
            }
        }
        return result;
    }

    public static String digestString(String str) {
        byte[] bytes = toUtf8Bytes(str);
        try {
            MessageDigest md = MessageDigest.getInstance(ProcessHelper.decodeString(""));
            // A null or empty str reaches update as null, because toUtf8Bytes returns null for
            // both.
            md.update(bytes);
            return bytesToText(md.digest());
        } catch (NoSuchAlgorithmException e) {
            throw new FatalException(e);
        }
    }

    public static String buildSignedUrl(String path) {
        URI webdavUrl = AppPreferences.getInstance().getServerUri();
        String scheme = "https";
        String authority = "www.filesync.example";
        // Without a stored server URI, the built-in scheme and host are used.
        if (webdavUrl != null) {
            scheme = webdavUrl.getScheme();
            authority = webdavUrl.getAuthority();
        }
        String uriPath = ProcessHelper.decodeString("");
        Map<String, String> params = new HashMap<>();

        String username = AppPreferences.getInstance().getUserName();
        params.put(ObjectEventPage.decodeString(""), username);
        params.put(ProcessHelper.decodeString(""), path);
        // Expiry is now in seconds plus 1800. A clock of 1,000,000,000,000 ms gives 1,000,001,800.
        long expires = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) + TimeUnit.MINUTES.toSeconds(30L);
        params.put(ObjectEventPage.decodeString(""), Long.toString(expires));
        params.put(ProcessHelper.decodeString(""), Integer.toString(0));
        // Signs the same username, path, expiry and method 0 that go into the query.
        String signature = signParams(username, path, expires, 0);
        params.put(ObjectEventPage.decodeString(""), signature);

        StringBuilder queryBuilder = new StringBuilder();
        try {
            // HashMap iteration order is unspecified, so parameter order in the query may vary;
            // each key and value is URL-encoded as UTF-8.
            for (String key : params.keySet()) {
                String encodedKey = URLEncoder.encode(key, "UTF-8");
                String encodedValue = URLEncoder.encode(params.get(key), "UTF-8");
                queryBuilder.append(encodedKey);
                queryBuilder.append('=');
                queryBuilder.append(encodedValue);
                queryBuilder.append('&');
            }
        } catch (UnsupportedEncodingException e) {
            throw new FatalException(ProcessHelper.decodeString(""), e);
        }

        // The map always has five entries, so there is always a trailing '&' to remove.
        String query = queryBuilder.deleteCharAt(queryBuilder.length() - 1).toString();
        try {
            // On URISyntaxException only a stack trace is printed, and webdavUrl keeps its earlier
            // value.
            webdavUrl = new URI(scheme, authority, uriPath, null, null);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return new StringBuilder().insert(0, webdavUrl.toString()).append(ObjectEventPage.decodeString("")).append(query).toString();
    }

    private static String signParams(String username, String path, long timestamp, int method) {
        // The stored token's bytes, in the platform default charset, serve as the HMAC-SHA1 key.
        byte[] tokenBytes = AppPreferences.getInstance().getToken().getBytes();
        SecretKeySpec signKey = new SecretKeySpec(tokenBytes, "HmacSHA1");
        try {
            Mac mac = CryptoUtils.newMac(signKey);
            // The order of these updates matters: username, then the UTF-8 path, then the
            // timestamp bytes, then the method bytes. Reordering them changes the signature.
            mac.update(username.getBytes());
            mac.update(path.getBytes("UTF-8"));
            mac.update(ByteUtils.longToBytes(timestamp));
            mac.update(ByteUtils.intToBytes(method));
            byte[] signature = mac.doFinal();
            return Base64.encodeToString(signature, Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            throw new FatalException(ProcessHelper.decodeString(""), e);
        } catch (InvalidKeyException e) {
            throw new FatalException(ObjectEventPage.decodeString(""));
        }
    }

    public static String hmacSha1Base64(String message, String key) {
        try {
            SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(), "HmacSHA1");
            // Android's URL_SAFE flag uses '-' and '_'. Every failure becomes a FatalException
            // without its cause.
            return new String(Base64.encode(CryptoUtils.newMac(signingKey).doFinal(message.getBytes()), Base64.URL_SAFE), ProcessHelper.decodeString(""));
        } catch (Exception e) {
            throw new FatalException(ObjectEventPage.decodeString(""));
        }
    }

    public static String hmacSha256Base64(String data, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(), "HmacSHA256");
            mac.init(signingKey);
            // Flag 11 is URL_SAFE (8) + NO_WRAP (2) + NO_PADDING (1): URL-safe output with no line
            // breaks and no '=' padding.
            return new String(Base64.encode(mac.doFinal(data.getBytes()), 11), ObjectEventPage.decodeString(""));
        } catch (Exception e) {
            throw new FatalException(ProcessHelper.decodeString(""));
        }
    }

    public static boolean matchesNamePattern(String name) {
        // String.matches needs the whole string to match and compiles the regex again on each
        // call.
        return name.matches(ObjectEventPage.decodeString(""));
    }

    public static boolean matchesConcatenation(String pageFragment, String name) {
        // The fragment is put before the name, and the joined string is tested as a whole.
        String fullPath = pageFragment.concat(name);
        return fullPath.matches(ObjectEventPage.decodeString(""));
    }

    public static boolean matchesPathPattern(String path) {
        return path.matches(ObjectEventPage.decodeString(""));
    }

    public static String digestHex(String input) {
        // Null, empty input and any digest failure all give "" instead of throwing.
        if (isNullOrEmpty(input)) {
            return "";
        }
        byte[] digest;
        try {
            MessageDigest md = MessageDigest.getInstance("");
            digest = md.digest(input.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            return "";
        }
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // Masking with 255 maps a signed byte to 0–255. -1 becomes 255 and prints "ff", and 10
            // prints "a" after the prefix added below 16.
            int val = b & 255;
            if (val < 16) {
                sb.append(ProcessHelper.decodeString(""));
            }
            sb.append(Integer.toHexString(val));
        }
        return sb.toString();
    }

    public static String toStringOrNull(Object obj) {
        if (obj == null) {
            return null;
        }
        return obj.toString();
    }

    public static long getDefaultDelay() {
        return 500L;
    }

    /**
     * The same test as isNullOrEmpty.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
