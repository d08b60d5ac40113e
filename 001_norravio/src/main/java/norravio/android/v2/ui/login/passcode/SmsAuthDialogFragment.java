/*
 * SMS passcode dialog that shows the phone number the code was sent to under a fixed title. The
 * input, buttons and countdown come from PasscodeDialogFragment.
 */
package norravio.android.v2.ui.login.passcode;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import norravio.android.R;

public class SmsAuthDialogFragment extends PasscodeDialogFragment {
    private static final String EXTRA_PHONE = "norravio.android.fragment.extra.PHONE";
    private View mDialogView;

    /**
     * Storing the phone in the arguments bundle keeps it across fragment recreation.
     * onCreateDialog reads it from there, so instances need to come from this method.
     */
    public static SmsAuthDialogFragment newInstance(String phone) {
        Bundle args = new Bundle();
        args.putString(EXTRA_PHONE, phone);
        SmsAuthDialogFragment fragment = new SmsAuthDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.already_send_code_to_your_phone);
    }

    @Override
    protected View createView() {
        this.mDialogView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_dialog_sms_auth, null);
        return this.mDialogView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // super.onCreateDialog calls createView, which sets mDialogView, so the phone lookup has
        // to come after it.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        ((TextView) this.mDialogView.findViewById(R.id.text_sms_auth_phone)).setText(getArguments().getString(EXTRA_PHONE));
        return dialog;
    }
}
