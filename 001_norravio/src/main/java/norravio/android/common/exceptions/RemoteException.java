/*
 * Unchecked exception that carries an Exception cause, a message, or both; ConnectionException
 * extends it.
 */
package norravio.android.common.exceptions;

public class RemoteException extends RuntimeException {
	private static final long serialVersionUID = -3812112982713689468L;

	public RemoteException(Exception detail) {
		super(detail);
	}

	public RemoteException(String detailMessage) {
		super(detailMessage);
	}

	public RemoteException(String detailMessage, Exception cause) {
		super(detailMessage, cause);
	}

	// Decodes a string whose characters are XOR-masked with two alternating keys.
	public static String decode(Object encoded) {
		// Casts to String, so other types throw ClassCastException; walks pairs from the last
		// character backward.
		String s = (String) encoded;
		int length = s.length();
		char[] chars = new char[length];
		int i = length - 1;
		while (i >= 0) {
			char c = s.charAt(i);
			int j = i - 1;
			// The last character and every second one before it take 0x68, the ones between take
			// 0x63. For length 2, index 1 uses 0x68 and index 0 uses 0x63.
			chars[i] = (char) (c ^ 0x68);
			if (j < 0) {
				break;
			}
			i = j - 1;
			chars[j] = (char) (s.charAt(j) ^ 0x63);
		}
		return new String(chars);
	}

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decodeString(Object s) {
        return (String) s;
    }
}
