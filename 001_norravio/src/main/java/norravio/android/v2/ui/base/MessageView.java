package norravio.android.v2.ui.base;

import io.zalmedor.appchooser.ui.base.BaseView;

// Use this interface if you need to show message to user.
public interface MessageView<P extends ErrorPresenter> extends BaseView<P> {
    void showNotice(String message);

    void showInfo(String message);

    void showSnack(String message);

    void showMessage(String message);

    void showAlert(String message);

    void setLoadingIndicator(boolean active);

    void showNoNetwork();

    void showTemporaryBlock();

    void showAccountExists();
}
