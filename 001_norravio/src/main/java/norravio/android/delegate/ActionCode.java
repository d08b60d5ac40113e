/*
 * Wraps one int action code in an immutable object and defines named constants: CODE_NONE is -1,
 * and CODE_1 through CODE_14 each equal their own number.
 */
package norravio.android.delegate;

public class ActionCode {
    public final int code;

    public ActionCode(int code) {
        this.code = code;
    }

    /**
     * The only negative code, so it lies outside the 1 to 14 range of the numbered constants.
     */
    public static final int CODE_NONE = -1;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;
    public static final int CODE_9 = 9;
    public static final int CODE_10 = 10;
    public static final int CODE_11 = 11;
    public static final int CODE_12 = 12;
    public static final int CODE_13 = 13;
    public static final int CODE_14 = 14;
}
