package norravio.android.fragment;

/**
 * The WeChat passcode dialog of the login: a {@link WechatAuthDialogFragment} that reports to a
 * {@link ResultCallback} (a passcode to onResult, a resend request to onCancel).
 */
public class PasscodeSetDialog extends WechatAuthDialogFragment {

    public static PasscodeSetDialog newInstance() {
        return new PasscodeSetDialog();
    }

    public PasscodeSetDialog setCallback(final ResultCallback callback) {
        setWechatAuthListener(new SmsAuthDialogFragment.SmsAuthListener() {
            @Override
            public void onResendSms() {
                callback.onCancel();
            }

            @Override
            public void onSmsAuth(String passcode) {
                callback.onResult(passcode);
            }
        });
        return this;
    }
}
