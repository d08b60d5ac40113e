package norravio.android.v2.ui.signup;

/**
 * Told how the captcha shown by {@link TencentCaptchaView} ended.
 */
public interface SignupCallbacks {
    void onCaptchaSuccess(String ticket, String randStr);

    void onCaptchaCancel();

    void onCaptchaError(String message);
}
