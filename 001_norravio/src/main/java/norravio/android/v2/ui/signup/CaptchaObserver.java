/*
 * Handles the captcha result for the sign-up presenter: onNext stores the response on the
 * presenter and shows the captcha when its URL is non-empty, onCompleted re-enables the next
 * button, and errors go to the presenter's handleError.
 */
package norravio.android.v2.ui.signup;

import norravio.android.connection.CaptchaResponse;
import norravio.android.utils.CryptoUtils;

import rx.Observer;

class CaptchaObserver implements Observer<CaptchaResponse> {
    final SignUpPresenterImpl presenter;

    CaptchaObserver(SignUpPresenterImpl presenter) {
        this.presenter = presenter;
    }

    public void onCompleted() {
        this.presenter.view.setNextButtonEnabled(true);
    }

    public void onError(Throwable e) {
        this.presenter.handleError(e);
    }

    public void onNext(CaptchaResponse response) {
        // The response is stored before the URL check, so the presenter keeps it even when no
        // captcha is shown.
        this.presenter.captchaResponse = response;
        if (!CryptoUtils.isNullOrEmpty(response.getUrl())) {
            this.presenter.view.showCaptcha(false, response.isIsZhCN(), response.getUrl());
        }
    }
}
