/*
 * Receives a captcha fetch result. When the result holds a custom ticket, it passes that ticket,
 * the reusable flag, the expiry and the signature, along with the stored area code and phone
 * number, to the presenter's performVerification. Errors go to presenter.onError.
 */
package norravio.android.v2.ui.verifyregphone;

import norravio.android.common.exceptions.CrashReport;
import norravio.android.connection.CaptchaResponse;
import norravio.android.utils.StringHelper;

import rx.Subscriber;

class CaptchaSubscriber extends Subscriber<CaptchaResponse> {

    final VerifyRegPhonePresenter presenter;
    final String                  areaCode;
    final String                  phoneNumber;

    CaptchaSubscriber(VerifyRegPhonePresenter presenter, String areaCode, String phoneNumber) {
        this.presenter = presenter;
        this.areaCode = areaCode;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onError(Throwable cause) {
        presenter.onError(cause);
    }

    @Override
    public void onNext(CaptchaResponse response) {
        // A null response or an empty custom ticket ends the flow here with a message, and
        // performVerification is not called.
        if (response == null || StringHelper.isNullOrEmpty(response.getCustomTicket())) {
            presenter.view.showMessage(CrashReport.convertText((Object) ""));
            return;
        }
        presenter.performVerification(areaCode, phoneNumber, null, null,
                response.getCustomTicket(),
                response.isReusable(),
                response.getExp(),
                response.getSig());
    }

    @Override
    public void onCompleted() {

    }
}
