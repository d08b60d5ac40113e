/*
 * Reports the outcome of a Void sign-up stream to the VerifyRegPhonePresenter's view. Completion
 * shows either sign-up success or trial success. Request errors map to the account-conflict or
 * invalid-code messages before falling back to presenter.onError.
 */
package norravio.android.v2.ui.verifyregphone;

import norravio.android.common.exceptions.RequestException;

import rx.Observer;

class SignUpObserver implements Observer<Void> {

    final VerifyRegPhonePresenter presenter;

    SignUpObserver(VerifyRegPhonePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {
        // A null teamTrialRequest means a plain sign-up; otherwise the trial request is passed on
        // to the trial success screen.
        if (presenter.teamTrialRequest == null) {
            presenter.view.showSignupSuccess();
        } else {
            presenter.view.showTrialSuccess(presenter.teamTrialRequest);
        }
    }

    @Override
    public void onError(Throwable cause) {
        if (cause instanceof RequestException) {
            handleRequestError((RequestException) cause);
        } else {
            presenter.onError(cause);
        }
    }

    @Override
    public void onNext(Void v) {}

    private void handleRequestError(RequestException e) {
        // Account conflict is checked before the detail message, so it wins when both apply; only
        // ENUM_CODE_INVALID has its own screen.
        if (e.isConflictWithAnotherAccount()) {
            presenter.view.showAccountConflict();
            return;
        }

        switch (e.getDetailMsg()) {
            case "ENUM_CODE_INVALID":
                presenter.view.showCodeInvalid();
                break;
            default:
                presenter.onError(e);
        }
    }
}
