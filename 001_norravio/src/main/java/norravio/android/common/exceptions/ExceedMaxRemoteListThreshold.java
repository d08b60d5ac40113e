package norravio.android.common.exceptions;

public class ExceedMaxRemoteListThreshold extends Exception {
	private static final long serialVersionUID = 3812505148769805062L;

	public ExceedMaxRemoteListThreshold(String msg) {
		super(msg);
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
			chars[i] = (char) (c ^ 0x58);
			if (j < 0) {
				break;
			}
			i = j - 1;
			chars[j] = (char) (s.charAt(j) ^ 0x2c);
		}
		return new String(chars);
	}

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decodeString(Object s) {
        return (String) s;
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String unscramble(Object s) {
        return (String) s;
    }
}
