/*
 * Validates the phone verification form and drives the resend countdown. The constructor registers
 * itself with the view and builds a one-minute timer that ticks every second. subscribe picks a
 * default country when none is set. Resend and submit both validate the number against the current
 * country, and both requests send the country code joined directly to the number.
 */
package norravio.android.v2.ui.verifyphone;

import android.os.CountDownTimer;

import java.util.concurrent.TimeUnit;

import norravio.android.utils.CryptoUtils;
import norravio.android.v2.data.CountryCode;
import norravio.android.v2.ui.fileinfos.StringDecoder;

public class VerifyPhonePresenterImpl implements VerifyPhonePresenter {

    VerifyPhoneView view;

    /**
     * Counts down 60000 ms in 1000 ms steps, updating the resend label every second until onFinish
     * enables the button again.
     */
    private CountDownTimer timer;

    /**
     * Must be set before onPhoneSubmit or onResendClicked runs; subscribe and the state restore
     * both set it.
     */
    private CountryCode country;

    public VerifyPhonePresenterImpl(VerifyPhoneView view) {
        this.view = view;
        view.setPresenter(this);
        timer = new ResendCountDownTimer(this,
                TimeUnit.MINUTES.toMillis(1),
                TimeUnit.SECONDS.toMillis(1));
    }

    @Override
    public void subscribe() {
        if (country == null) {
            setCountryCode(CountryCode.getChinaCode());
        }
    }

    @Override
    public void unsubscribe() {
    }

    @Override
    public void onPhoneSubmit() {
        String number = view.getPhoneNumber();
        String countryCode = country.getCode();
        if (!validatePhone(countryCode, number)) {
            return;
        }

        String passcode = view.getPasscode();
        if (!validatePasscode(passcode)) {
            return;
        }

        // No separator is inserted, so a code 44 and a number 7700 give the string 447700.
        String phone = countryCode.concat(number);
        view.requestPasscode(phone, passcode);
    }

    @Override
    public void onResendClicked() {
        String number = view.getPhoneNumber();
        String countryCode = country.getCode();
        if (!validatePhone(countryCode, number)) {
            return;
        }

        // The button is disabled before the request so that repeated taps cannot restart the
        // countdown while it runs.
        view.setResendEnabled(false);
        startTimer();

        String phone = countryCode.concat(number);
        view.requestVerifyPhone(phone);
    }

    @Override
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public CountryCode getCountryCode() {
        return country;
    }

    @Override
    public void setCountryCode(CountryCode country) {
        this.country = country;
        view.showCountry(country);
    }

    private boolean validatePhone(String countryCode, String phone) {
        // Numbers for the decoded country constant go through a single-number check and the
        // Chinese-phone error. Every other code is checked together with its number.
        if (countryCode.equals(StringDecoder.decodeString(""))) {
            if (CryptoUtils.isMatchingFormat(phone)) {
                return true;
            } else {
                view.showInvalidChinesePhone();
                return false;
            }
        } else {
            if (CryptoUtils.matchesConcatenated(countryCode, phone)) {
                return true;
            } else {
                view.showInvalidInternationalPhone();
                return false;
            }
        }
    }

    private boolean validatePasscode(String passcode) {
        if (CryptoUtils.isMatchingName(passcode)) {
            return true;
        } else {
            view.showInvalidPasscode();
            return false;
        }
    }

    private void startTimer() {
        timer.start();
    }
}
