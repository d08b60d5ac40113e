/*
 * Pairs an integer code with a data object, which the visible constructor leaves null.
 */
package norravio.android.v2.ui.signup;

class SignUpResult {
    int code;
    Object data;

    SignUpResult(int code) {
        this(code, null);
    }

    private SignUpResult(int code, Object data) {
        this.code = code;
        this.data = data;
    }
}
