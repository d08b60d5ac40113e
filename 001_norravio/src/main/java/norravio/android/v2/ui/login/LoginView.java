/*
 * Lists what a presenter can make the login screen display. This covers progress and loading
 * states, success, several error kinds, prompts for SMS, captcha or registration, warnings, trial
 * requests, and clearing inputs. Its presenter type, bound through MessageView, is LoginActions.
 */
package norravio.android.v2.ui.login;

import norravio.android.common.exceptions.RequestException;
import norravio.android.v2.data.TeamTrialRequest;
import norravio.android.v2.ui.base.MessageView;

public interface LoginView extends MessageView<LoginActions> {
    void showTip(String message);

    void showProgress();
    void dismissProgress();

    void showDone();

    void clearInputs();

    void showNetworkError();

    void showRequestError(RequestException e);

    void showAccountError(String message);

    void showPasswordError(String message);

    void showNeedSms();

    void showRegisterForm();

    void showWarning(String security_warning);

    void showInfo2(String message);

    void showTrialRequest(TeamTrialRequest trialRequest);

    void showCaptcha(String phone);

    void showSpinner();

    void showLoading();

    void hideLoading();

    void showTemporaryBlock();
}
