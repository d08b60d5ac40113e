package norravio.android.v2.ui.login.verify;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import norravio.android.R;

public class SmsAuthDialog extends BaseCodeDialog {
    private static final String PHONE_EXTRA = "norravio.android.fragment.extra.PHONE";

    private View contentView;

    public static SmsAuthDialog newInstance(String phone) {
        Bundle args = new Bundle();
        args.putString(PHONE_EXTRA, phone);
        SmsAuthDialog dialog = new SmsAuthDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        TextView phoneTextView = (TextView) contentView.findViewById(R.id.text_sms_auth_phone);
        phoneTextView.setText(getArguments().getString(PHONE_EXTRA));

        return dialog;
    }

    @Override
    protected View createContentView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        contentView = inflater.inflate(R.layout.fragment_dialog_sms_auth, null);
        return contentView;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.already_send_code_to_your_phone);
    }
}
