/*
 * Actions the phone verification screen calls, plus access to the selected country code so it can
 * survive a state restore.
 */
package norravio.android.v2.ui.verifyphone;

import io.zalmedor.appchooser.ui.base.BasePresenter;

import norravio.android.v2.data.CountryCode;

public interface VerifyPhonePresenter extends BasePresenter {
    void onResendClicked();

    void onPhoneSubmit();

    CountryCode getCountryCode();

    void setCountryCode(CountryCode countryCode);

    void cancelTimer();
}
