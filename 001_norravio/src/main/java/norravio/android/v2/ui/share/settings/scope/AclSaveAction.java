/*
 * An Rx callback that adds the presenter's pubObject to the view, or removes it when the flag says
 * out of team.
 */
package norravio.android.v2.ui.share.settings.scope;

import rx.functions.Action1;

class AclSaveAction implements Action1<Boolean> {


    final ShareScopePresenter presenter;

    AclSaveAction(ShareScopePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Boolean isOutOfTeam) {
        // A null Boolean throws NullPointerException when it is unboxed here.
        if (isOutOfTeam) {
            presenter.view.removePubObject(presenter.pubObject);
        } else {
            presenter.view.addPubObject(presenter.pubObject);
        }
    }
}
