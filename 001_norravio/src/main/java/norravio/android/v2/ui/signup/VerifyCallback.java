/*
 * Receives the outcome of captcha verification: the token and key on success, or a bare failure
 * notice.
 */
package norravio.android.v2.ui.signup;

public interface VerifyCallback {
    void onVerifySucceeded(String token, String key);

    void onVerifyFailed();
}
