/*
 * Pairs a numeric code with a message; the constructor sets both, replacing the field defaults.
 */
package norravio.android.utils;

class CodeMessage {
    private static final int CODE_192 = 192;
    private static final int CODE_193 = 193;
    private static final int DEFAULT_CODE = 831;
    int code = DEFAULT_CODE;
    String message = null;

    public CodeMessage(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
