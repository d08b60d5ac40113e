/*
 * Immutable pair of captcha ticket and random string, posted on EventBus.
 */
package norravio.android.v2.ui.signup;

public class CaptchaResult {
  public final String ticket;
  public final String randStr;

  public CaptchaResult(String ticket, String randStr) {
    this.ticket = ticket;
    this.randStr = randStr;
  }
}
