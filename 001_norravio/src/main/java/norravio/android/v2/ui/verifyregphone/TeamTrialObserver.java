/*
 * Receives the filled TeamTrialRequest that TeamTrialPresenter.submitTrial emits and shows it on
 * the view. Errors use the same mapping as sign-up: account conflict first, then an invalid code,
 * and otherwise the presenter's onError. onCompleted adds nothing after that single value.
 */
package norravio.android.v2.ui.verifyregphone;

import norravio.android.common.exceptions.RequestException;
import norravio.android.v2.data.TeamTrialRequest;

import rx.Observer;

class TeamTrialObserver implements Observer<TeamTrialRequest> {

    final TeamTrialPresenter presenter;

    TeamTrialObserver(TeamTrialPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {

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
    public void onNext(TeamTrialRequest request) {
        // The request already carries the phone, job id and signature set during submitTrial.
        presenter.view.showTrialRequest(request);
    }

    private void handleRequestError(RequestException e) {
        // Conflict is tested first, so an account conflict never reaches the detail-message
        // switch.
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
