/*
 * Acts as an RxJava doOnSubscribe step that turns on the view's loading indicator, but only for
 * the top-level load whose teamId equals DEFAULT_ID.
 */
package norravio.android.v2.ui.share.settings.specified;

import rx.functions.Action0;

import norravio.android.v2.ui.share.ShareConstants;

class ShowLoadingOnSubscribe implements Action0 {

    final SpecifiedPresenter presenter;
    final Long teamId;

    ShowLoadingOnSubscribe(SpecifiedPresenter presenter, Long teamId) {
        this.presenter = presenter;
        this.teamId = teamId;
    }

    @Override
    public void call() {
        // teamId must be non-null here, because equals is called on it.
        if (teamId.equals(ShareConstants.DEFAULT_ID)) {
            presenter.view.setLoadingIndicator(true);
        }
    }
}
