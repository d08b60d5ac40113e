package norravio.android.v2.ui.login.verify;

import io.zalmedor.appchooser.ui.base.BaseDialogView;

public interface SmsView extends BaseDialogView<SmsPresenter> {
    void showPhone(String phone);
    void showInvalidCode();
    void onVerified(String code);
    void setResendEnabled(boolean enabled);
    void showCountdown(long seconds);
}
