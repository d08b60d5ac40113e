/*
 * Rx action whose only effect is to disable the next button on the presenter's view.
 */
package norravio.android.v2.ui.signup;

import rx.functions.Action0;

class DismissLoadingAction implements Action0 {
    final SignUpPresenterImpl presenter;

    DismissLoadingAction(SignUpPresenterImpl presenter) {
        this.presenter = presenter;
    }

    public void call() {
        this.presenter.view.setNextButtonEnabled(false);
    }
}
