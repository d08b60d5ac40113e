/*
 * Plain-fragment counterpart of the dialog error view. Each message-taking show method and the two
 * fixed-message cases go through displayMessage, which logs and toasts the text. The
 * account-exists case toasts its resource directly.
 */
package norravio.android.v2.ui.base;

import io.zalmedor.appchooser.ui.base.BaseFragment;

import norravio.android.R;
import norravio.android.common.FatalMessages;
import norravio.android.utils.ToastUtils;
import norravio.android.v2.util.DebugLog;

/**
 * This is a template component represents a view component which is capable
 * of displaying error messages.
 *
 * @param <P> the type parameter of its presenter
 */
public abstract class ErrorMessageFragment<P extends ErrorHandler>
    extends BaseFragment<P>
    implements ErrorView<P> {
    /**
     * Log tag for displayMessage, taken from the simple class name.
     */
    private static final String TAG = ErrorMessageFragment.class.getSimpleName();

    @Override
    public void showErrorMessage(String message) {
        displayMessage(message);
    }

    @Override
    public void showInfo(String message) {
        displayMessage(message);
    }

    @Override
    public void showAlert(String message) {
        displayMessage(message);
    }

    @Override
    public void showFailure(String message) {
        displayMessage(message);
    }

    @Override
    public void showNoNetworkError() {
        // Uses the no_network string, whereas the dialog variant uses all_connection_error.
        displayMessage(getString(R.string.no_network));
    }

    @Override
    public void showTemporarilyBlocked() {
        displayMessage(getString(R.string.verifyphone_block_temporarily_message));
    }

    @Override
    public void showAccountExists() {
        ToastUtils.showTextRes(getActivity(), R.string.account_exists_text);
    }

    @Override
    public void displayMessage(String message) {
        // Nothing happens while the fragment is detached; unlike the dialog variant, nothing is
        // dismissed afterwards.
        if (getActivity() != null) {
            DebugLog.logError(TAG, FatalMessages.decode("") + message);
            ToastUtils.showText(getActivity(), message);
        }
    }
}
