package norravio.android.common;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;

import norravio.android.common.exceptions.FatalException;

/**
 * Digests and MACs the app can't run without: a missing algorithm is fatal.
 */
public final class FatalMessages {

    private FatalMessages() {
    }

    /** A SHA-256 digest. */
    public static MessageDigest createDigest() {
        return CryptoUtils.newSha256Digest();
    }

    /** A MAC of the key's algorithm, initialised with the key. */
    public static Mac createMac(Key key) throws InvalidKeyException {
        try {
            Mac mac = Mac.getInstance(key.getAlgorithm());
            mac.init(key);
            return mac;
        } catch (NoSuchAlgorithmException e) {
            throw new FatalException(e.getMessage(), e);
        }
    }

    public static Mac newMac(Key key) throws InvalidKeyException {
        return createMac(key);
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decode(Object s) {
        return (String) s;
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decodeString(Object s) {
        return (String) s;
    }
}
