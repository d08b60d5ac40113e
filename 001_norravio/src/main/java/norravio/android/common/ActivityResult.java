/*
 * Holds the three values returned when a started activity finishes: the request code, the result
 * code and the returned Intent, stored as given and possibly null. They are set once in the
 * constructor and only read afterwards.
 */
package norravio.android.common;

import android.content.Intent;

public class ActivityResult {
	private int requestCode;
	private int resultCode;
	private Intent data;

	public ActivityResult(int requestCode, int resultCode, Intent data) {
		super();
		this.requestCode = requestCode;
		this.resultCode = resultCode;
		this.data = data;
	}

	public int getRequestCode() {
		return requestCode;
	}

	public int getResultCode() {
		return resultCode;
	}

	public Intent getData() {
		return data;
	}

	// Decodes a string whose characters are XOR-masked with two alternating keys.
	public static String decode(Object encoded) {
		// The argument is cast to String, so any other type throws ClassCastException; the loop
		// then walks from the last character toward the first, two at a time.
		String s = (String) encoded;
		int length = s.length();
		char[] chars = new char[length];
		int i = length - 1;
		while (i >= 0) {
			char c = s.charAt(i);
			int j = i - 1;
			// The last character, and every second one before it, takes 0x30; the ones between
			// take 0x73. For length 3, indexes 2 and 0 use 0x30 and index 1 uses 0x73.
			chars[i] = (char) (c ^ 0x30);
			if (j < 0) {
				break;
			}
			i = j - 1;
			chars[j] = (char) (s.charAt(j) ^ 0x73);
		}
		return new String(chars);
	}

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decodeString(Object s) {
        return (String) s;
    }
}
