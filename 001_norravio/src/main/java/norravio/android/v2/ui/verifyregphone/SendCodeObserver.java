/*
 * Handles the result of a send-code request for VerifyRegPhonePresenter and turns server errors
 * into specific view messages. Success is ignored. On any error the resend timer ends first; then
 * known illegal-argument payloads map to the invalid-phone, blacklisted or captcha-required
 * screens, and everything else falls back to the presenter's general onError.
 */
package norravio.android.v2.ui.verifyregphone;

import norravio.android.common.exceptions.RequestException;
import norravio.android.v2.util.ErrorMessages;

import rx.Observer;

class SendCodeObserver implements Observer<Boolean> {

    final VerifyRegPhonePresenter presenter;

    SendCodeObserver(VerifyRegPhonePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {}

    @Override
    public void onError(Throwable cause) {
        // Runs before any branch, so the timer ends on every kind of error.
        presenter.finishResendTimer();

        if (cause instanceof RequestException) {
            RequestException e = (RequestException) cause;
            if (e.isIllegalArgument()) {
                if ("ENUM_PHONE_INVALID".equals(e.getPayload())) {
                    presenter.view.showInvalidPhone();
                    return;
                } else if ("ENUM_PHONE_ON_BLACKLIST".equals(e.getPayload())) {
                    presenter.view.showPhoneBlacklisted();
                    return;
                } else if ("ENUM_CAPTCHA_INVALID".equals(e.getPayload())) {
                    presenter.view.showCaptchaRequired();
                    return;
                } else {
                    // Any other illegal-argument payload shows text from ErrorMessages and does
                    // not reach presenter.onError.
                    presenter.view.showMessage(ErrorMessages.fromThrowable(cause));
                    return;
                }
            }
        }

        presenter.onError(cause);
    }

    @Override
    public void onNext(Boolean aBoolean) {

    }
}
