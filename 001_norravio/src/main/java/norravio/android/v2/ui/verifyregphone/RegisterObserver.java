/*
 * Routes the registration result to the view. Completion reports success. Errors become one of
 * three outcomes: an account conflict, a password error for one particular detail message, or the
 * presenter's general handling.
 */
package norravio.android.v2.ui.verifyregphone;

import norravio.android.common.exceptions.RequestException;
import norravio.android.utils.PassCodeHelper;

import rx.Observer;

class RegisterObserver implements Observer<Void> {
    final VerifyRegPhonePresenter presenter;

    RegisterObserver(VerifyRegPhonePresenter verifyRegPhonePresenter) {
        this.presenter = verifyRegPhonePresenter;
    }

    @Override
    public void onCompleted() {
        this.presenter.view.onRegistrationComplete();
    }

    @Override
    public void onNext(Void r1) {
    }

    @Override
    public void onError(Throwable th) {
        if (th instanceof RequestException) {
            RequestException requestException = (RequestException) th;
            if (requestException.isConflictWithAnotherAccount()) {
                this.presenter.view.showAccountConflict();
                return;
            }
            String detailMsg = requestException.getDetailMsg();
            // 65535 means no match. It becomes 0 only when the detail message equals the decoded
            // text, and 0 selects the password error.
            char c = 65535;
            // The hash comparison is a cheap first filter, and equals confirms the match, because
            // different strings can share a hash.
            if (detailMsg.hashCode() == -1130736637 && detailMsg.equals(PassCodeHelper.unscramble((Object) ""))) {
                c = 0;
            }
            if (c != 0) {
                this.presenter.handleError(th);
            } else {
                this.presenter.view.showPasswordError();
            }
        } else {
            this.presenter.handleError(th);
        }
    }
}
