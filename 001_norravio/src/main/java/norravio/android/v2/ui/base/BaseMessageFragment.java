/*
 * Gives a plain fragment the MessageView behaviour. Every text-style show method forwards to
 * showMessage, which logs and toasts only while the fragment has an activity. Unlike
 * BaseBottomSheetFragment, nothing is dismissed after a message.
 */
package norravio.android.v2.ui.base;

import io.zalmedor.appchooser.ui.base.BaseFragment;

import norravio.android.R;
import norravio.android.utils.ToastUtils;
import norravio.android.utils.json.JsonSeparators;
import norravio.android.v2.util.ErrorMessages;

public abstract class BaseMessageFragment<P extends ErrorPresenter> extends BaseFragment<P> implements MessageView<P> {
    private static final String TAG = "";

    @Override
    public void showNotice(String message) {
        showMessage(message);
    }

    @Override
    public void showInfo(String message) {
        showMessage(message);
    }

    @Override
    public void showSnack(String message) {
        showMessage(message);
    }


    @Override
    public void showAlert(String message) {
        showMessage(message);
    }
    @Override
    public void showNoNetwork() {
        // Uses the no_network text; the bottom-sheet base uses all_connection_error for the same
        // case.
        showMessage(getString(R.string.no_network));
    }

    @Override
    public void showTemporaryBlock() {
        showMessage(getString(R.string.verifyphone_block_temporarily_message));
    }

    @Override
    public void showAccountExists() {
        // Shown from a string resource and bypassing showMessage, so it is not logged.
        ToastUtils.showRes(getActivity(), R.string.account_exists_text);
    }

    @Override
    public void showMessage(String message) {
        // Skipped while detached, when getActivity() returns null and there is no context for the
        // toast.
        if (getActivity() != null) {
            ErrorMessages.log(TAG, JsonSeparators.decode("") + message);
            ToastUtils.show(getActivity(), message);
        }
    }
}
