package norravio.android.v2.ui.base;

import io.zalmedor.appchooser.ui.base.BaseView;

/**
 * This represents a component which is capable of handling
 * and displaying different kinds of errors.
 * This can be the view in MVP, or the fragment depending on the structure.
 */
public interface ErrorView<P extends ErrorHandler> extends BaseView<P> {

    /**
     * Displays the error message.
     *
     * @param message the error message
     */
    void showErrorMessage(String message);

    /**
     * 显示提示消息
     *
     * @param message the message to show
     */
    void showInfo(String message);

    /**
     * Sets refreshing, ideally the view should be in either one of its normal view states.
     *
     * @param active is refreshing or not
     */
    void setRefreshing(boolean active);

    /**
     * Displays the following message
     *
     * @param message the message to show
     */
    void displayMessage(String message);

    /**
     * Displays no network error message.
     */
    void showNoNetworkError();

    /**
     * Displays failure message
     */
    void showFailure(String message);

    /**
     * Displays account exists message
     */
    void showAccountExists();

    /**
     * 显示警告信息
     *
     * @param message the message to show
     */
    void showAlert(String message);

    /**
     * 显示IP被屏蔽信息
     */
    void showTemporarilyBlocked();
}
