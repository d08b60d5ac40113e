/*
 * Immutable result holding a numeric code, a message and a boolean flag; CODE_DEFAULT evaluates to
 * 102.
 */
package norravio.android.delegate;

public class ResultCode {

    private static final int CODE_PENDING = 312 + 1;
    public static final int CODE_DEFAULT = 99 + 3;
    private static final int CODE_FAILED = 230 + 1;
    public final boolean flag;
    public final int code;
    public final String message;

    public ResultCode(int code, String message, boolean flag) {
        this.code = code;
        this.message = message;
        this.flag = flag;
    }
}
