/*
 * Checks a dialog's code against a pattern from LogTags.decode. A match goes to onVerified and
 * closes the dialog; anything else shows the invalid-code state.
 */
package norravio.android.v2.ui.login.passcode;

import androidx.core.util.Preconditions;

import norravio.android.common.LogTags;

class DialogPresenterImpl implements DialogPresenter {
    private DialogView view;

    @Override
    public void subscribe() {
    }

    @Override
    public void unsubscribe() {
    }

    DialogPresenterImpl(DialogView view) {
        this.view = Preconditions.checkNotNull(view, LogTags.decode(""));
        // Registers itself on the view during construction, so the view can call verifyCode as
        // soon as the presenter exists.
        this.view.setPresenter(this);
    }

    @Override
    public void verifyCode(String code) {
        // code must be non-null, since matches is called on it directly.
        if (!code.matches(LogTags.decode(""))) {
            this.view.showInvalidCode();
        } else {
            this.view.onVerified(code);
            this.view.dismissDialog();
        }
    }
}
