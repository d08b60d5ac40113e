/*
 * What the phone verification presenter needs from its screen. It reads the typed number and
 * passcode and updates the country, the countdown and the enabled states. It also reports
 * validation errors and passes checked requests on to the host.
 */
package norravio.android.v2.ui.verifyphone;

import io.zalmedor.appchooser.ui.base.BaseView;

import norravio.android.v2.data.CountryCode;

public interface VerifyPhoneView extends BaseView<VerifyPhonePresenter> {

    void setTitle(String title);

    void showMessage(String msg);

    void showCountry(CountryCode country);

    void setPhoneEnabled(boolean enabled);

    void setPhoneNumber(String phone);

    String getPhoneNumber();

    String getPasscode();

    void showResendCountdown(long s);

    void showResendLabel();

    void setResendEnabled(boolean enabled);

    void setSubmitEnabled(boolean enabled);

    void showInvalidChinesePhone();

    void showInvalidInternationalPhone();

    void showInvalidPasscode();

    void requestCountrySelect();

    void requestVerifyPhone(String phone);

    void requestPasscode(String phone, String passcode);
}
