/*
 * Registration outcome: an int what code and an optional obj payload, which the public constructor
 * leaves null.
 */
package norravio.android.v2.ui.signup;

class RegisterResult {
    Object obj;
    int what;

    RegisterResult(int what) {
        this(what, null);
    }

    private RegisterResult(int what, Object obj) {
        this.what = what;
        this.obj = obj;
    }
}
