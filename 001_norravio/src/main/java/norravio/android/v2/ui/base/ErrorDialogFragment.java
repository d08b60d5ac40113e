/*
 * Shows a presenter's errors and notices inside a bottom-sheet dialog fragment. Every
 * message-taking show method, and the no-network and temporarily-blocked cases with their string
 * resources, go through displayMessage, which logs the text, toasts it and then dismisses the
 * dialog. The account-exists case instead toasts its string resource directly and leaves the
 * dialog open.
 */
package norravio.android.v2.ui.base;

import android.app.Dialog;
import android.os.Bundle;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import io.zalmedor.appchooser.ui.base.BaseDialogFragment;

import norravio.android.R;
import norravio.android.utils.ToastUtils;
import norravio.android.v2.ui.fileinfos.StringDecoder;
import norravio.android.v2.util.DebugLog;

/**
 * This is a template component represents a view component which is capable
 * of displaying error messages.
 *
 * @param <P> the type parameter of its presenter
 */
public abstract class ErrorDialogFragment<P extends ErrorHandler>
    extends BaseDialogFragment<P>
    implements ErrorView<P> {
    private static final String TAG = ErrorDialogFragment.class.getSimpleName();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Replaces the default dialog with a Material bottom sheet built from the fragment's
        // context and theme.
        return new BottomSheetDialog(getContext(), getTheme());
    }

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
        displayMessage(getString(R.string.all_connection_error));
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
        // When the fragment has no activity, nothing is logged or shown and the dialog is not
        // dismissed.
        if (getActivity() != null) {
            DebugLog.logError(TAG, StringDecoder.decodeString("") + message);
            ToastUtils.showText(getActivity(), message);
            dismissDialog();
        }
    }
}
