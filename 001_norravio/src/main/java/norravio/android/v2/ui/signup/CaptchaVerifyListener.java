/*
 * Routes captcha verification outcomes from the verify SDK to the dialog's callback.
 */
package norravio.android.v2.ui.signup;

import com.token.verifysdk.VerifyCoder;

import org.greenrobot.eventbus.EventBus;

class CaptchaVerifyListener implements VerifyCoder.VerifyListener {
  final CaptchaDialog dialog;

  CaptchaVerifyListener(CaptchaDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onVerifySucc(String ticket, String randStr) {
    // Without a callback, success is broadcast as a CaptchaResult event on the default EventBus
    // instead.
    if (dialog.callback != null) {
      dialog.callback.onCaptchaSuccess(ticket, randStr);
    } else{
      EventBus.getDefault().post(new CaptchaResult(ticket,randStr));
    }
    // The dialog is dismissed only on success and stays open after a failure.
    dialog.dismiss();
  }

  @Override
  public void onVerifyFail() {
    if (dialog.callback != null) {
      dialog.callback.onCaptchaFailed();
    }
  }
}
