package norravio.android.v2.ui.login.verify;

import android.view.LayoutInflater;
import android.view.View;

import norravio.android.R;

public class WeChatPasscodeDialog extends BaseCodeDialog {
    public static WeChatPasscodeDialog newInstance() {
        return new WeChatPasscodeDialog();
    }

    @Override
    protected View createContentView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View contentView = inflater.inflate(R.layout.fragment_dialog_we_chat_passcode, null);
        return contentView;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.already_send_code_to_your_wechat);
    }
}
