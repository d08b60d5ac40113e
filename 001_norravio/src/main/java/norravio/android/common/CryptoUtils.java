/*
 * Static helpers that create JCA MessageDigest and Mac instances and turn the checked
 * NoSuchAlgorithmException into the unchecked FatalException, so callers need no try blocks.
 * hmacSha256 combines them: it builds a SecretKeySpec from raw key bytes, initializes a fresh Mac,
 * feeds a slice of the input and returns the tag. Each call builds its own instance, so no digest
 * or Mac is shared between callers.
 */
package norravio.android.common;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import norravio.android.common.exceptions.FatalException;
import norravio.android.dao.SystemPropertyDao;
import norravio.android.model.json.SearchRunResult;

/**
 * Utility class for cryptography functions.
 * */
public class CryptoUtils {

    public static final String BLANK_D = "";

    public static final String SHA_256_ALGORITHM = "SHA-256";

    public static final int BLOCK_SIZE = 16;

    public static final String HMAC_SHA256_ALGORITHM = "HmacSHA256";

    public static final String HMAC_SHA1_ALGORITHM = "HmacSHA1";

    /**
     * Byte length of a SHA-256 digest or HmacSHA256 tag: 256 bits / 8 = 32.
     */
    public static final int DIGEST_LENGTH = 32;


    public static MessageDigest newSha256Digest() {
        try {
            return MessageDigest.getInstance(SHA_256_ALGORITHM);
        } catch (NoSuchAlgorithmException e) {
            throw new FatalException(SystemPropertyDao.unscramble((Object) ""));
        }
    }

    public static MessageDigest newDigest() {
        try {
            return MessageDigest.getInstance(BLANK_D);
        } catch (NoSuchAlgorithmException e) {
            throw new FatalException(
                SearchRunResult.unscramble(""));
        }
    }

    public static Mac newHmacSha256() {
        try {
            return Mac.getInstance(HMAC_SHA256_ALGORITHM);
        } catch (NoSuchAlgorithmException e) {
            throw new FatalException(
                SearchRunResult.unscramble(""));
        }
    }

    public static Mac newMac(String algorithm, Key key)
            throws NoSuchAlgorithmException, InvalidKeyException {
        Mac mac = Mac.getInstance(algorithm);
        // The key's algorithm name must equal the requested one before init; otherwise a
        // FatalException names both. Mac.getInstance runs first, so an unknown algorithm still
        // surfaces as the declared NoSuchAlgorithmException.
        if (!key.getAlgorithm().equals(algorithm))
            throw new FatalException(SearchRunResult.unscramble("")
                    + key.getAlgorithm() + SystemPropertyDao.unscramble((Object) "") +
                    algorithm);

        mac.init(key);
        return mac;
    }

    public static Mac newMac(Key key) throws InvalidKeyException {
        try {
            return newMac("", key);
        } catch (NoSuchAlgorithmException e) {
            throw new FatalException(
                    SystemPropertyDao.unscramble((Object) ""));
        }
    }

    public static byte[] hmacSha256(byte[] key, byte[] data, int offset, int len) {
        Mac mac = newHmacSha256();
        Key spec = new SecretKeySpec(key, HMAC_SHA256_ALGORITHM);
        try {
            mac.init(spec);
        } catch (InvalidKeyException e) {
            // only the key length goes into the message, never the key bytes
            throw new FatalException(
                    SystemPropertyDao.unscramble((Object) "")
                            + key.length + SearchRunResult.unscramble(""), e);
        }

        // offset and len pick the part of data to authenticate; an out-of-range slice makes
        // Mac.update throw IllegalArgumentException.
        mac.update(data, offset, len);
        return mac.doFinal();
    }

    public static byte[] hmacSha256(byte[] key, byte[] data) {
        // Authenticates the whole array; a null data throws NullPointerException at data.length.
        return hmacSha256(key, data, 0, data.length);
    }

    // Decodes a string obfuscated with an alternating two-key XOR, working from the end.
    public static String decodeXorString(Object string) {
		String str = (String)string;
		int size = str.length();
		char[] chars = new char[size];
		// Walks from the last index down in pairs: for a length-3 input, indexes 2 and 0 get 0x3a
		// and index 1 gets 0x3f, so each character's key depends on its distance from the end.
		for(int i = size - 1; i >= 0; i--) {
			char c = str.charAt(i);
			chars[i] = (char)(c ^ 0x3a);
			if (--i < 0)
				break;
			c = str.charAt(i);
			chars[i] = (char)(c ^ 0x3f);
		}
		return new String(chars);
	}

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decode(String s) {
        return s;
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String unscramble(Object s) {
        return (String) s;
    }
}
