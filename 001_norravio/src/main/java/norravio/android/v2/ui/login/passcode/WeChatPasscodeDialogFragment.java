package norravio.android.v2.ui.login.passcode;

import android.view.LayoutInflater;
import android.view.View;

import norravio.android.R;

/**
 * {@code WeChatPasscodeDialogFragment} is a {@code DialogFragment} to verify
 * WeChat verification code.
 */
public class WeChatPasscodeDialogFragment extends PasscodeDialogFragment {

    /**
     * Create a instance of WeChatPasscodeDialogFragment.
     */
    public static WeChatPasscodeDialogFragment newInstance() {
        return new WeChatPasscodeDialogFragment();
    }

    @Override
    protected View createView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_dialog_we_chat_passcode, null);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.already_send_code_to_your_wechat);
    }
}
