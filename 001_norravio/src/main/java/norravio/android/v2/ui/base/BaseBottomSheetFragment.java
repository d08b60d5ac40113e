/*
 * Shows presenter messages for a bottom-sheet dialog fragment. The dialog is a BottomSheetDialog.
 * showNotice, showInfo, showSnack, showAlert, showNoNetwork and showTemporaryBlock all go through
 * showMessage, which logs, toasts and then closes the sheet. showAccountExists instead toasts a
 * string resource directly and leaves the sheet open. BaseErrorPresenter.onError picks which of
 * these runs for a given error.
 */
package norravio.android.v2.ui.base;

import android.app.Dialog;
import android.os.Bundle;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import io.zalmedor.appchooser.ui.base.BaseDialogFragment;

import norravio.android.R;
import norravio.android.common.DefaultStrings;
import norravio.android.utils.ToastUtils;
import norravio.android.v2.util.ErrorMessages;

public abstract class BaseBottomSheetFragment<P extends ErrorPresenter> extends BaseDialogFragment<P> implements BaseDialogView2<P> {
    private static final String TAG = "";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Passes the fragment's own getTheme() so the sheet is styled by that theme.
        return new BottomSheetDialog(getContext(), getTheme());
    }

    @Override
    public void showNoNetwork() {
        // Uses the all_connection_error text, while BaseMessageFragment uses no_network for the
        // same call.
        showMessage(getString(R.string.all_connection_error));
    }

    @Override
    public void showTemporaryBlock() {
        showMessage(getString(R.string.verifyphone_block_temporarily_message));
    }

    @Override
    public void showAccountExists() {
        ToastUtils.showRes(getActivity(), R.string.account_exists_text);
    }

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
    public void showMessage(String message) {
        // With no activity (fragment detached) nothing is logged, shown or dismissed, since the
        // toast needs an activity.
        if (getActivity() != null) {
            ErrorMessages.log(TAG, DefaultStrings.decode((Object) "") + message);
            ToastUtils.show(getActivity(), message);
            // Dismissing after every message means an error reported during the sheet's work also
            // closes the sheet.
            dismissDialog();
        }
    }
}
