package norravio.android.common;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import norravio.android.common.exceptions.FatalException;

/**
 * The functions of commonly used hash algorithms.
 *
 */
public class HashAlgorithms {

    /**
     * the digest length in bytes for SHA256 algorithm
     */
    public static final int SHA256_DIGEST_LEN = 256 / 8;

    /**
     * the digest length in bytes for MD5 algorithm
     */
    public static final int MD5_DIGEST_LEN = 128 / 8;

    /**
     * These are standard JCA algorithm names passed to getInstance. getMac compares a key's
     * algorithm name against them exactly.
     */
    public static final String SHA256 = "SHA-256";
    public static final String MD5 = "MD5";
    public static final String HMACSHA256 = "HmacSHA256";
    public static final String HMACSHA1 = "HmacSHA1";
        
    /**
     * get a {@link MessageDigest} which uses SHA256 algoithms
     * 
     * @return a {@link MessageDigest} which uses SHA256 algoithms
     */
    public static MessageDigest getSHA256Digest() {
        try {
            return MessageDigest.getInstance(SHA256);
        } catch (NoSuchAlgorithmException e) {
            // A missing standard algorithm is treated as unrecoverable and rethrown unchecked.
            throw new FatalException("No SHA256 hash algorithms provider?");
        }
    }

    /**
     * get a {@link MessageDigest} which uses MD5 algoithms
     *
     * @return a {@link MessageDigest} which uses MD5 algoithms
     */
    public static MessageDigest getMD5Digest() {
        try {
            return MessageDigest.getInstance(MD5);
        } catch (NoSuchAlgorithmException e) {
            throw new FatalException("No MD5 hash algorithms provider?");
        }
    }

    /**
     * get a {@link Mac} which uses HMAC-SHA256 algorithms
     * 
     * @return a {@link Mac} which uses HMAC-SHA256 algorithms
     */
    public static Mac getSHA256HMac() {
        try {
            return Mac.getInstance(HMACSHA256);
        } catch (NoSuchAlgorithmException e) {
            throw new FatalException("No HMAC256 hash algorithms provider?");
        }
    }
    
    /**
     * get an {@link Mac} for the specified MAC algorithm and key
     * 
     * @param algorithm
     *            the specified MAC algorithm
     * @param key
     *            the key for MAC
     * @return an {@link Mac} for the specified MAC algorithm and key
     * @throws NoSuchAlgorithmException
     *             if no provider supports the specified MAC algorithm
     * @throws InvalidKeyException
     *             if the specified key can not be used to initialize this MAC
     */
    public static Mac getMac(String algorithm, Key key)
            throws NoSuchAlgorithmException, InvalidKeyException {
        Mac mac = Mac.getInstance(algorithm);
        // The key's algorithm name must equal the MAC algorithm exactly, e.g. a key built with
        // "HmacSHA1" for getSHA1HMac. A mismatch throws FatalException before init.
        if (!(key.getAlgorithm().equals(algorithm))) {
            throw new FatalException("The key algorithm " + key.getAlgorithm()
                    + " is not " + algorithm);
        }
        mac.init(key);
        return mac;
    }

    /**
     * get an {@link Mac} which uses HMAC-SHA1 algorithms for the specified
     * key
     * 
     * @param key
     *            the key for the {@link Mac}
     * @return an {@link Mac} which uses HMAC-SHA1 algorithms for the
     *         specified key
     * @throws InvalidKeyException 
     *             if the specified key can not be used to initialize this MAC
     */
    public static Mac getSHA1HMac(Key key) throws InvalidKeyException {
        try {
            return getMac(HMACSHA1, key);
        } catch (NoSuchAlgorithmException e) {
            throw new FatalException("No HMAC1 hash algorithms provider?");
        }
    }

    /**
     * use HMAC-SHA256 algorithms to calculate the hash message for the input
     * data
     * 
     * @return the hash message for the input data
     */
    public static byte[] calculateHMACSHA256(byte[] key, byte[] data, int offset, int len){
        // A new Mac is obtained on every call, so callers never share Mac state.
        Mac mac = getSHA256HMac();
        // The raw key bytes are tagged with the same algorithm name as the Mac they initialize.
        SecretKeySpec spc = new SecretKeySpec(key, HMACSHA256);
        try {
            mac.init(spc);
        } catch (InvalidKeyException e) {
            throw new FatalException("The key is not valid", e);
        }
        // Only data[offset, offset+len) is hashed, and the result is SHA256_DIGEST_LEN = 32 bytes.
        mac.update(data, offset, len);
        return mac.doFinal();
    }
    
    /**
     * use HMAC-SHA256 algorithms to calculate the hash message for the input
     * data
     * 
     * @return the hash message for the input data
     */
    public static byte[] calculateHMACSHA256(byte[] key, byte[] data) {
        return calculateHMACSHA256(key, data, 0, data.length);
    }
    
}
