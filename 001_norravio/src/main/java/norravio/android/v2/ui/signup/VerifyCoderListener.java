/*
 * Forwards captcha verification results from the verify SDK to the dialog's callback; when there
 * is no callback, a success is posted on the default EventBus as a VerifySucceededEvent instead.
 */
package norravio.android.v2.ui.signup;

import com.token.verifysdk.VerifyCoder;

import org.greenrobot.eventbus.EventBus;

class VerifyCoderListener implements VerifyCoder.VerifyListener {
    final VerifyCoderDialog dialog;

    VerifyCoderListener(VerifyCoderDialog dialog) {
        this.dialog = dialog;
    }

    public void onVerifySucc(String token, String key) {
        if (this.dialog.verifyCallback != null) {
            this.dialog.verifyCallback.onVerifySucceeded(token, key);
        } else {
            EventBus.getDefault().post(new VerifySucceededEvent(token, key));
        }
        // The dialog closes after every success, while a failure leaves it open.
        this.dialog.dismiss();
    }

    public void onVerifyFail() {
        if (this.dialog.verifyCallback != null) {
            this.dialog.verifyCallback.onVerifyFailed();
        }
    }
}
