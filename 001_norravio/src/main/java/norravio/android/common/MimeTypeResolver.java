/*
 * Maps a file-name suffix to a MIME type. It asks the platform MimeTypeMap first and falls back to
 * a small table filled in the constructor. getInstance returns the shared instance held in a
 * static field of SingletonHolder. The JVM builds that instance once, when the holder class is
 * first initialised.
 */
package norravio.android.common;

import android.webkit.MimeTypeMap;

import java.util.HashMap;
import java.util.Map;

import norravio.android.dao.StringDecoder;
import norravio.android.utils.CryptoUtils;
import norravio.android.v2.util.LanguageHelper;

public class MimeTypeResolver {
	public static MimeTypeResolver getInstance() {
		return SingletonHolder.INSTANCE;
	}

	private final Map<String, String> mimeTypes = new HashMap<String, String>();

	/**
	 * This table is read only after the platform lookup returns null, so it can fill gaps but
	 * never override the platform's answer.
	 */
	MimeTypeResolver() {
		mimeTypes
				.put(StringDecoder.decodeString(""), LanguageHelper.decodeString(""));
		mimeTypes.put(StringDecoder.decodeString(""), LanguageHelper.decodeString(""));
		mimeTypes.put("", StringDecoder.decodeString(""));
		mimeTypes.put("", LanguageHelper.decodeString(""));
	}

	public String getMimeType(String suffix) {
		// When CryptoUtils.isNullOrEmpty reports the suffix as null or empty, null is returned
		// without either lookup.
		if (CryptoUtils.isNullOrEmpty(suffix)) {
			return null;
		} else {
			String result = MimeTypeMap.getSingleton()
			                           .getMimeTypeFromExtension(suffix);
			// A suffix that neither source knows gives null.
			if (result == null)
				result = mimeTypes.get(suffix);
			return result;
		}
	}

	// Decodes a string whose characters are XOR-masked with two alternating keys.
	public static String decode(Object encoded) {
		String s = (String) encoded;
		int length = s.length();
		char[] chars = new char[length];
		int i = length - 1;
		while (i >= 0) {
			char c = s.charAt(i);
			int j = i - 1;
			// Same pairing from the end as the other unmasking helpers, here with 0x44 on the last
			// character and every second one before it, and 0x5f on the ones between.
			chars[i] = (char) (c ^ 0x44);
			if (j < 0) {
				break;
			}
			i = j - 1;
			chars[j] = (char) (s.charAt(j) ^ 0x5f);
		}
		return new String(chars);
	}

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decodeString(Object s) {
        return (String) s;
    }
}
