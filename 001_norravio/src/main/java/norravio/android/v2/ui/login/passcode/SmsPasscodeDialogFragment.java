/*
 * Shows the phone number an SMS code was sent to inside a passcode dialog. The number travels
 * through the fragment's arguments from newInstance to onCreateDialog. There it is set on a text
 * view inside the layout that createView inflates.
 */
package norravio.android.v2.ui.login.passcode;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import norravio.android.R;

/**
 * {@code SmsPasscodeDialogFragment} is a {@code DialogFragment} to verify
 * SMS verification code.
 */
public class SmsPasscodeDialogFragment extends PasscodeDialogFragment {

    private static final String EXTRA_PHONE = "norravio.android.fragment.extra.PHONE";

    /**
     * Assigned only in createView and read in onCreateDialog to find the phone text view.
     */
    private View rootView;

    /**
     * Create a instance of SmsPasscodeDialogFragment.
     *
     * @param phone The phone number to verify
     */
    public static SmsPasscodeDialogFragment newInstance(String phone) {
        Bundle args = new Bundle();
        args.putString(EXTRA_PHONE, phone);
        SmsPasscodeDialogFragment fragment = new SmsPasscodeDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog result = super.onCreateDialog(savedInstanceState);


        // rootView must already have been set by createView when this runs; otherwise findViewById
        // is called on null.
        final TextView phoneText = rootView.findViewById(R.id.text_sms_auth_phone);
        // A fragment created without newInstance has no arguments, so getArguments returns null
        // here.
        phoneText.setText(getArguments().getString(EXTRA_PHONE));
        return result;
    }

    @Override
    protected View createView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_dialog_sms_auth, null);
        return rootView;
    }


    @Override
    protected String getTitle() {
        return getString(R.string.already_send_code_to_your_phone);
    }
}
