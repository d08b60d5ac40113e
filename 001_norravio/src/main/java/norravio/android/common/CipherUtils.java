package norravio.android.common;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import norravio.android.common.exceptions.FatalException;

/**
 * provides some cipher utilities
 */
public class CipherUtils {

    /**
     * the length (in bytes) of AES128 key
     */
    public static final int AES128_KEY_LEN = 16;
    /**
     * the length (in bytes) of AES128 initialization vector
     */
    public static final int AES128_IV_LEN = 16;

    /**
     * Generate an initialization vector of AES128
     * 
     * @return the initialization vector
     */
    public static byte[] generateAES128IV() {
        // A fresh random IV on each call, AES128_IV_LEN = 16 bytes, which is one AES block.
        SecureRandom random = new SecureRandom();
        byte[] randomIV = new byte[AES128_IV_LEN];
        random.nextBytes(randomIV);
        return randomIV;
    }

    /**
     * Create AES128 cipher for encryption and decryption
     * 
     * @param key
     *            encryption/decryption key
     * @param iv
     *            initialization vector
     * @param encrypt
     *            true for encryption, false for decryption
     * @return AES128 cipher
     */
    public static Cipher createAES128Cipher(byte[] key , byte[] iv
            , boolean encrypt) {
        // Lengths are checked before the cipher is built, so a wrong-length key or IV fails the
        // precondition instead of surfacing as FatalException.
        Preconditions.checkArgument(key.length == AES128_KEY_LEN,
                "The length of key is %d", key.length);
        Preconditions.checkArgument(iv.length == AES128_IV_LEN,
                "The length of iv is %d", iv.length);
        Cipher cipher;
        try {
            // ISO 10126 padding always adds 1 to 16 bytes, so 20 bytes of plain text encrypt to 32
            // and 32 bytes encrypt to 48. Decryption needs the same key and IV.
            cipher = Cipher.getInstance("AES/CBC/ISO10126Padding");
            cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
                    new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        } catch (InvalidKeyException e) {
            throw new FatalException(e);
        } catch (InvalidAlgorithmParameterException e) {
            throw new FatalException(e);
        } catch (NoSuchAlgorithmException e) {
            throw new FatalException(e);
        } catch (NoSuchPaddingException e) {
            throw new FatalException(e);
        }
        return cipher;
    }

    /**
     * Use AES128 to encrypt the input data
     * 
     * @param data
     *            the input data
     * @param offset
     *            start position for the encryption
     * @param len
     *            the length of the data to encrypt
     * @param key
     *            AES128 encryption key
     * @param iv
     *            AES128 initialization vector
     * @return the encrypted data
     * @throws IllegalBlockSizeException
     *             if the encrypted <code>data</code>'s <code>len</code> can not
     *             be a multiple of AES128 block size
     * @throws BadPaddingException
     *             if the encrypted <code>data</code>'s <code>len</code> can not
     *             be suitable for AES128 padding
     */
    public static byte[] aes128Encrypt(byte[] data , int offset , int len
            , byte[] key , byte[] iv)
            throws IllegalBlockSizeException , BadPaddingException {
        Preconditions.checkArgument(key.length == AES128_KEY_LEN,
                "The length of key is %d", key.length);
        // The IV length is checked inside createAES128Cipher.
        Cipher cipher = createAES128Cipher(key, iv, true);
        // Only data[offset, offset+len) is encrypted, and the result is a new array.
        return cipher.doFinal(data, offset, len);
    }

    /**
     * Use AES128 to encrypt the input data
     * 
     * @param plainText
     *            the input data
     * @param key
     *            AES128 encryption key
     * @param iv
     *            AES128 initialization vector
     * @return the encrypted data
     * @throws IllegalBlockSizeException
     *             if the <code>plainText</code>'s length can not be a multiple
     *             of AES128 block size
     * @throws BadPaddingException
     *             if the <code>plainText</code>'s length can not be suitable
     *             for AES128 padding
     */
    public static byte[] aes128Encrypt(byte[] plainText , byte[] key , byte[] iv)
            throws IllegalBlockSizeException , BadPaddingException {
        return aes128Encrypt(plainText, 0, plainText.length, key, iv);
    }

    /**
     * Use AES128 to decrypt the input data.
     * 
     * @param data
     *            the input data
     * @param offset
     *            the start position for the decryption
     * @param len
     *            the length of the data to decrypt
     * @param key
     *            AES128 decryption key
     * @param iv
     *            AES128 initialization vector
     * @return the decrypted data
     * @throws IllegalBlockSizeException
     *             if the decrypted <code>data</code>'s <code>len</code> can not
     *             be a multiple of AES128 block size
     * @throws BadPaddingException
     *             if the decrypted <code>data</code>'s <code>len</code> can not
     *             be suitable for AES128 padding
     */
    public static byte[] aes128Decrypt(byte[] data , int offset , int len
            , byte[] key , byte[] iv)
            throws IllegalBlockSizeException , BadPaddingException {
        Preconditions.checkArgument(key.length == AES128_KEY_LEN,
                "The length of key is %d", key.length);
        Preconditions.checkArgument(iv.length == AES128_IV_LEN,
                "The length of key is %d", iv.length);
        Cipher cipher = createAES128Cipher(key, iv, false);
        // len must be a multiple of the 16-byte block size, otherwise doFinal throws
        // IllegalBlockSizeException.
        return cipher.doFinal(data, offset, len);
    }
}
