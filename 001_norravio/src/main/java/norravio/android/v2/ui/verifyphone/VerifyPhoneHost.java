package norravio.android.v2.ui.verifyphone;

public interface VerifyPhoneHost {

    /**
     * To request the results of country select
     */
    void onCountrySelectRequested();

    /**
     * To request a SMS passcode sending
     * @param phone is a phone number with united country code
     */
    void onVerifyPhoneRequested(String phone);

    /**
     * To request a verify action
     * @param phone is a phone number with united country code
     * @param passcode is a SMS passcode
     */
    void onPasscodeRequested(String phone, String passcode);
}
