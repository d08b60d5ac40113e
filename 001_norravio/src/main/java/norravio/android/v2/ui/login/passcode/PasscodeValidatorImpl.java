/*
 * Checks a passcode against a pattern and reports the outcome to its view: either an error, or the
 * forwarded passcode followed by dismissal.
 */
package norravio.android.v2.ui.login.passcode;

import androidx.core.util.Preconditions;

import norravio.android.utils.json.JsonStrings;
import norravio.android.wxapi.WeChatApi;

class PasscodeValidatorImpl implements PasscodeValidatorPresenter {
    private PasscodeValidatorView view;

    PasscodeValidatorImpl(PasscodeValidatorView view) {
        // checkNotNull throws NullPointerException for a null view, so the presenter always holds
        // a view.
        this.view = Preconditions.checkNotNull(view, JsonStrings.decode(""));
        this.view.setPresenter(this);
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void unsubscribe() {
    }

    @Override
    public void validatePasscode(String passcode) {
        // String.matches requires the whole passcode to fit the pattern; a null passcode throws.
        if (!passcode.matches(WeChatApi.decode((Object) ""))) {
            this.view.showError();
            return;
        }
        this.view.validatePasscode(passcode);
        this.view.dismissDialog();
    }
}
