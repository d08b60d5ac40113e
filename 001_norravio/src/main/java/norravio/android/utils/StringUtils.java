/*
 * Static string helpers: charset conversion, length-limited shortening, e-mail checks, JSON
 * deserialization, UUID and byte Base64 encoding, readable file sizes, random strings and MD5
 * digests. Checked charset errors are wrapped in FatalException, and empty input to the UTF-8
 * converters turns into null.
 */
package norravio.android.utils;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Pattern;

import norravio.android.common.Base64Coder;
import norravio.android.common.JSONDeSerializable;
import norravio.android.common.Preconditions;
import norravio.android.common.exceptions.FatalException;
import norravio.android.utils.json.JSONException;

public final class StringUtils {
    private static final Pattern EMAIL_PATTERN = Pattern
            .compile("^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9][a-zA-Z0-9.-]+\\.[a-zA-Z]{2,4}$");

    private static final String[] FILE_SIZE_UNITS = {"B", "KB", "MB", "GB", "TB"};
    private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("#,##0.##");

    /**
     * UnsupportedEncodingException is turned into the unchecked FatalException, so callers need no
     * try block for the fixed charset names passed here.
     */
    private static byte[] getBytes(String s, String cs) {
        try {
            return s.getBytes(cs);
        } catch (UnsupportedEncodingException uee) {
            throw new FatalException(uee);
        }
    }

    private static String fromBytes(byte[] b, String cs) {
        try {
            return new String(b, cs);
        } catch (UnsupportedEncodingException uee) {
            throw new FatalException(uee);
        }
    }

    public static byte[] stringToUTF8Bytes(String s) {
        // An empty string gives null, not an empty array, and that null flows on into the Base64
        // helpers that call this.
        return isNullOrEmpty(s) ? null : getBytes(s, "UTF-8");
    }

    public static String utf8BytesToString(byte[] toBeDecoded) {
        return (toBeDecoded == null || toBeDecoded.length == 0) ? null : fromBytes(toBeDecoded,
                "UTF-8");
    }

    public static String ShortenString(String originalString, int _capacity) {
        final String ellipsis = "...";
        final String unchanged = originalString;

        // Strings that already fit are returned as they are.
        if (unchanged.length() <= _capacity) {
            return unchanged;
        }
        // With a capacity of 4 or less there is no room for the ellipsis plus text on both sides,
        // so a plain prefix of that length is returned instead.
        if (ellipsis.length() + 1 >= _capacity) {
            return originalString.substring(0, _capacity);
        }

        StringBuilder builder = new StringBuilder(_capacity);
        int occupation = _capacity - ellipsis.length();

        assert occupation >= 2;

        // With a capacity of 10 and a 20-character string, occupation is 7 and 7/2 = 3, giving the
        // first 3 characters, "..." and the last 3, 9 characters in all. Odd occupations lose one
        // character.
        builder.append(unchanged.substring(0, occupation / 2));
        builder.append(ellipsis);
        builder.append(unchanged.substring(unchanged.length() - occupation / 2,
                unchanged.length()));

        String result = builder.toString();

        assert result.length() <= _capacity;

        return result;
    }

    public static boolean isEmailAddr(String address) {
        // Addresses longer than 54 characters are rejected before the regex runs.
        if (isNullOrEmpty(address) || address.length() > 54) {
            return false;
        } else {
            return EMAIL_PATTERN.matcher(address).matches();
        }
    }

    @Deprecated
    public static boolean isNullOrEmpty(String string) {
        return string == null || string.length() == 0;
    }

    public static boolean isEmpty(String string) {
        return string == null || string.length() == 0;
    }

    /** The url trimmed, with https:// in front when it names no scheme. */
    public static String normalizeUrl(String url) {
        if (url == null) {
            return null;
        }
        String trimmed = url.trim();
        return trimmed.contains("://") ? trimmed : "https://" + trimmed;
    }

    public static <T extends JSONDeSerializable> T fromJson(String jsonString, Class<T> clazz) {
        return deserializeJSONString(jsonString, clazz);
    }

    public static <T extends JSONDeSerializable> T deserializeJSONString(String jsonString,
            Class<T> clazz) {
        // Null or empty JSON is rejected up front by the precondition.
        Preconditions.checkArgument(!StringUtils.isNullOrEmpty(jsonString));
        try {
            // The target class needs an accessible no-argument constructor. Failing to build it is
            // reported as FatalException, while a JSON parse error becomes
            // IllegalArgumentException.
            T t = clazz.newInstance();
            t.injectJson(jsonString);
            return t;
        } catch (JSONException exception) {
            throw new IllegalArgumentException("The json string can not be parsed ", exception);
        } catch (Exception exception) {
            throw new FatalException(exception);
        }
    }

    public static String uuidToString(UUID uuid) {
        byte[] bytes = uuidToBytes(uuid);
        return StringUtils.bytesToBase64(bytes);
    }

    public static byte[] uuidToBytes(UUID uuid) {
        long msb = uuid.getMostSignificantBits();
        long lsb = uuid.getLeastSignificantBits();
        byte[] buffer = new byte[16];

        // ByteBuffer is big-endian by default, so bytes 0 to 7 hold the most significant half and
        // bytes 8 to 15 the least significant.
        ByteBuffer buf = ByteBuffer.wrap(buffer);
        buf.putLong(msb);
        buf.putLong(lsb);

        return buffer;
    }

    public static String bytesToBase64(byte[] bytes) {
        return new String(Base64Coder.encode(bytes));
    }

    public static String bytesToURLSafeBase64String(byte[] bytes) {
        // Only '+' and '/' are swapped for '-' and '_', and any '=' padding from the encoder is
        // left in place.
        return bytesToBase64(bytes).replace('+', '-').replace('/', '_');
    }

    public static String stringToURLSafeBase64String(String string) {
        byte[] bytes = stringToUTF8Bytes(string);
        return bytesToURLSafeBase64String(bytes);
    }

    public static String stringToUTF8Base64(String string) {
        return bytesToBase64(stringToUTF8Bytes(string));
    }

    public static String readableFileSize(long size) {
        if (size <= 0) return "0B";
        // The floor of log base 1024 chooses the unit. For example, 1536 gives 1.06, so index 1
        // and "1.5 KB". Zero or negative sizes return "0B" with no space.
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        String result;
        /* DecimalFormat is not thread-safe, lock is used */
        synchronized (DECIMAL_FORMAT) {
            result = DECIMAL_FORMAT.format(size / Math.pow(1024, digitGroups)) + " "
                    + FILE_SIZE_UNITS[digitGroups];
        }
        return result;
    }

    public static String obfuscateSandboxId(long source) {
        byte[] b = ByteUtils.longToByteArray(source);

        // Swaps positions 0 and 2, 1 and 3, 4 and 6, and 5 and 7, so an array [b0..b7] becomes
        // [b2,b3,b0,b1,b6,b7,b4,b5].
        byte tmp = b[0];
        b[0] = b[2];
        b[2] = tmp;
        tmp = b[1];
        b[1] = b[3];
        b[3] = tmp;
        tmp = b[4];
        b[4] = b[6];
        b[6] = tmp;
        tmp = b[5];
        b[5] = b[7];
        b[7] = tmp;

        source = ByteUtils.byteArrayToLong(b);
        // Long.toHexString prints the value as unsigned and drops leading zeros, so the output
        // length varies.
        return Long.toHexString(source);
    }

    public static String getStringRandom(int length) {
        String val = "";
        Random random = new Random();
        // 参数length，表示生成几位随机数
        for (int i = 0; i < length; i++) {
            // Each position is a letter or a digit with equal chance. A length of 0 or less
            // returns "".
            String charOrNum = random.nextInt(2) % 2 == 0 ? "char" : "num";
            // 输出字母还是数字
            if ("char".equalsIgnoreCase(charOrNum)) {
                // 输出是大写字母还是小写字母
                int temp = random.nextInt(2) % 2 == 0 ? 65 : 97;
                // 65 and 97 are the code points of 'A' and 'a', so adding 0 to 25 gives an upper-
                // or lower-case letter.
                val += (char) (random.nextInt(26) + temp);
            } else if ("num".equalsIgnoreCase(charOrNum)) {
                val += String.valueOf(random.nextInt(10));
            }
        }
        return val;
    }

    public static String stringToMd5(String string) {
        // A null string throws NullPointerException here, before any digest is taken.
        byte[] toEncrypt = getBytes(string, "UTF-8");
        try {
            // MessageDigest algorithm names match without regard to case. The 16-byte digest is
            // returned as Base64 text.
            MessageDigest m = MessageDigest.getInstance("md5");
            m.update(toEncrypt);
            byte[] encoded = m.digest();
            return StringUtils.bytesToBase64(encoded);
        } catch (NoSuchAlgorithmException e) {
            throw new FatalException(e);
        }
    }

    /** Whether the text is a well-formed e-mail address. */
    public static boolean isValidEmail(String email) {
        // Null gives false. The platform pattern has no length cap, unlike isEmailAddr, so the two
        // checks can disagree.
        return email != null && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
