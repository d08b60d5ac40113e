/*
 * View contract for the code dialog: an invalid-code state, receiving a verified code, and
 * clearing input.
 */
package norravio.android.v2.ui.login.passcode;

import io.zalmedor.appchooser.ui.base.BaseDialogView;

/**
 * Public interface for passcode dialogs
 */
public interface DialogView extends BaseDialogView<DialogPresenter> {

    void showInvalidCode();
    void onVerified(String code);
    void clearInput();
}
