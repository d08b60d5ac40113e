package norravio.android.common.exceptions;

public class ProcessAbortException extends Exception {
	private static final long serialVersionUID = -8463652382580911364L;

	public ProcessAbortException() {
		super();
	}

	public ProcessAbortException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public ProcessAbortException(String detailMessage) {
		super(detailMessage);
	}

	public ProcessAbortException(Throwable throwable) {
		super(throwable);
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
			chars[i] = (char) (c ^ 0x4c);
			if (j < 0) {
				break;
			}
			i = j - 1;
			chars[j] = (char) (s.charAt(j) ^ 0xe);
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
