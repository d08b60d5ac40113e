package norravio.android.v2.ui.login;

import rx.Subscriber;

/**
 * Ends a sign-in by token: the view goes on when the server accepted it, else the error is shown.
 */
class ServerAuthSubscriber extends Subscriber<Void> {
    final LoginPresenterImpl presenter;

    ServerAuthSubscriber(LoginPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {
        presenter.view.onLoginSuccess();
    }

    @Override
    public void onError(Throwable throwable) {
        presenter.handleError(throwable);
    }

    @Override
    public void onNext(Void ignored) {
    }
}
