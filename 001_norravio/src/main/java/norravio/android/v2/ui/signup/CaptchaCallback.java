/*
 * Reports a captcha outcome: success with ticket and random string, failure, or an error message.
 */
package norravio.android.v2.ui.signup;

public interface CaptchaCallback {
  void onCaptchaSuccess(String ticket, String randStr);

  void onCaptchaFailed();

  void onCaptchaError(String errMsg);
}
