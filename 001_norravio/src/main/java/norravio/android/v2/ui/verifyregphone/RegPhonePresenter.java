/*
 * Presenter contract for the phone step: send an SMS code with a stored captcha or an explicit
 * ticket and signature, stop the resend countdown, and submit the trial.
 */
package norravio.android.v2.ui.verifyregphone;

import norravio.android.v2.ui.base.BasePresenter;

public interface RegPhonePresenter extends BasePresenter {

    void sendCode(String areaCode, String phoneNumber);

    void sendCodeWithTicket(String areaCode, String phoneNumber, String ticket, String sig);

    @Deprecated
    void requestCodeUnsupported(String areaCode, String phoneNumber);

    void cancelCountdown();

    void submitTrial(String areaCode, String phoneNumber, String code);
}
