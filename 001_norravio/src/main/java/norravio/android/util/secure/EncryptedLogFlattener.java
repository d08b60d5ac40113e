/*
 * Formats each xlog record into one line holding the time, the short level name, a value extracted
 * from the message, and the message itself. It then encrypts that line and returns it
 * Base64-encoded. If no Cipher could be obtained, or encryption fails, the plain line is returned.
 * The Cipher and SimpleDateFormat are shared across calls and neither is thread-safe, so flatten
 * expects one caller at a time.
 */
package norravio.android.util.secure;

import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.flattener.Flattener2;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import norravio.android.common.Base64Encoder;
import norravio.android.connection.ObjectEventPage;
import norravio.android.utils.StringHelper;
import norravio.android.wxapi.StringDecoder;

public class EncryptedLogFlattener implements Flattener2 {
    public static final String EMPTY_TEXT = "";
    private final SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());
    /**
     * Null when Cipher.getInstance failed, which switches flatten to plain output.
     */
    private final Cipher cipher;

    public EncryptedLogFlattener() {
        this.cipher = createCipher("".getBytes(), "".getBytes());
    }

    @Override
    public CharSequence flatten(long timeMillis, int level, String tag, String message) {
        String extra = null;
        // The first capture group of the first match becomes extra. With no match, extra stays
        // null and the concatenation below writes the text null.
        Matcher matcher = Pattern.compile(ObjectEventPage.decode("")).matcher(message);
        if (matcher.find()) {
            extra = matcher.group(1);
        }
        if (!StringHelper.isNullOrEmpty(extra)) {
            // The extracted text is removed from the message, so it appears only in its own field
            // of the line.
            message = message.replace(extra, "").replace("", "");
        }
        String eligibleMessage = dateFormat.format(new Date(timeMillis)) +
                StringDecoder.decode("") + LogLevel.getShortLevelName(level) +
                ObjectEventPage.decode("") + extra + StringDecoder.decode("") + message;
        if (cipher != null) {
            try {
                // getBytes uses the platform default charset. doFinal resets the cipher to its
                // initialised state, so the next record is encrypted with the same key and IV.
                byte[] bytes = cipher.doFinal(eligibleMessage.getBytes());
                return new String(Base64Encoder.encode(bytes));
            } catch (IllegalBlockSizeException | BadPaddingException ignored) {
                // A failed encryption returns the unencrypted line rather than dropping the
                // record.
                return eligibleMessage;
            }
        }
        return eligibleMessage;
    }

    /**
     * Builds a Cipher in encrypt mode from the given key and IV bytes. If getInstance throws, the
     * method returns null.
     */
    private Cipher createCipher(byte[] keyBytes, byte[] ivBytes) {
        IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
        SecretKeySpec newKey = new SecretKeySpec(keyBytes, ObjectEventPage.decode(""));
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance(StringDecoder.decode(""));
            cipher.init(Cipher.ENCRYPT_MODE, newKey, ivSpec);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException |
                 InvalidAlgorithmParameterException | InvalidKeyException ignored) {
        }
        return cipher;
    }
}
