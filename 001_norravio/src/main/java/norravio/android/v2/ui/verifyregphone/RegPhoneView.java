/*
 * Screen contract driven by the presenters and observers in this package: loading state, resend
 * button and countdown, plus one show method per outcome. The observers choose which show method
 * runs for each server error code.
 */
package norravio.android.v2.ui.verifyregphone;

import norravio.android.v2.data.TeamTrialRequest;
import norravio.android.v2.ui.base.BaseView;

public interface RegPhoneView extends BaseView<RegPhonePresenter> {

    void setLoading(boolean loading);

    void setResendEnabled(boolean enabled);

    void resetCountdown();

    void updateCountdown(long seconds);

    void showTrialRequest(TeamTrialRequest request);

    void showAccountConflict();

    void showCodeInvalid();

    void showPhoneFormatError();

    void showInvalidPhone();

    void showInvalidCountry();

    void showPhoneBlacklisted();

    void showCaptchaRequired();

    void showSignupSuccess();

    void showTrialSuccess(TeamTrialRequest request);

    void showRetry();
}
