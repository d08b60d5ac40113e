/*
 * Shows a dialog that collects a six-digit passcode for two-step sign-in and hands it to a
 * listener set by the caller. A caller creates it with newInstance, attaches a
 * TwoFactorAuthListener through the chainable setter, then shows it, and onCreateView wires the
 * views. Pressing Enter in the passcode field and tapping the auth button both run the same
 * validation handler. That handler either shows a toast and keeps the dialog open, or reports the
 * code and dismisses. A separate button launches an installed authenticator app so the user can
 * copy a code from it.
 */
package norravio.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import norravio.android.R;
import norravio.android.utils.UIUtils;

/**
 * 二次验证对话框
 */
public class TwoFactorAuthDialogFragment extends DialogFragment {
    /**
     * Receives the validated code; it may stay null, in which case a valid entry just closes the
     * dialog.
     */
    private TwoFactorAuthListener mTwoFactorAuthListener;

    public static TwoFactorAuthDialogFragment newInstance() {
        return new TwoFactorAuthDialogFragment();
    }

    /**
     * Returns the fragment itself so the call can be chained onto newInstance before the dialog is
     * shown.
     */
    public TwoFactorAuthDialogFragment setTwoFactorAuthListener(TwoFactorAuthListener twoFactorAuthListener) {
        mTwoFactorAuthListener = twoFactorAuthListener;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.twofactor_auth_dialog, container);
        // Keeps the soft keyboard visible so the passcode can be typed at once.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        getDialog().setTitle(R.string.please_enter_dynamic_passocde);

        TextView textViewTip = (TextView) v.findViewById(R.id.twofactor_auth_tip);
        // LinkMovementMethod makes the anchor produced by Html.fromHtml respond to taps; without
        // it the link would render but do nothing.
        textViewTip.setMovementMethod(LinkMovementMethod.getInstance());
        String url = "https://www.cloudbox.example/d/forget_pwd";
        // The string resource is a format whose placeholder receives the reset address before the
        // HTML is parsed.
        textViewTip.setText(Html.fromHtml(String.format(
                getString(R.string.you_can_copy_passcode_from_google_authenticator_or_reset_password),
                url)));

        final EditText txtPasscode = (EditText) v.findViewById(R.id.text_passcode);
        // Shared by the Enter key and the auth button so both paths apply the same check.
        final View.OnClickListener clickListener = new View.OnClickListener() {
            public void onClick(View v) {
                String code = txtPasscode.getText().toString();
                // Accepts exactly six ASCII digits: "123456" passes, while "12345", "1234567" or
                // "12 345" show a toast and leave the dialog open.
                if (!code.matches("^[0-9]{6}$")) {
                    UIUtils.showToast(getActivity(), R.string.passcode_should_be_six_numbers);
                } else {
                    if (mTwoFactorAuthListener != null) {
                        mTwoFactorAuthListener.onTwoFactorAuth(code);
                    }
                    // Dismisses only after a valid code, whether or not a listener was set.
                    dismiss();
                }
            }
        };
        txtPasscode.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean ret;
                // Acts on ACTION_DOWN only, so one Enter press, which also sends ACTION_UP,
                // submits once; returning true consumes the key so the field does not handle it as
                // well.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    clickListener.onClick(v);
                    ret = true;
                } else {
                    ret = false;
                }
                return ret;
            }
        });

        final Button btnAuth = (Button) v.findViewById(R.id.btn_auth);
        btnAuth.setOnClickListener(clickListener);

        final Button btnStartGA = (Button) v.findViewById(R.id.btn_start_ga);
        btnStartGA.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Tries the newer package id first and falls back to the older one; if neither is
                // installed the launch intent stays null and a toast is shown instead.
                Intent gaIntent = getActivity().getPackageManager()
                        .getLaunchIntentForPackage("com.google.android.apps.authenticator2");
                if (gaIntent == null) {
                    gaIntent = getActivity().getPackageManager()
                            .getLaunchIntentForPackage("com.google.android.apps.authenticator");
                }
                if (gaIntent != null) {
                    startActivity(gaIntent);
                } else {
                    UIUtils.showToast(getActivity(), R.string.google_authenticator_not_found);
                }
            }
        });

        return v;
    }

    /**
     * Implemented by the caller to receive the six-digit code after it passes validation.
     */
    public interface TwoFactorAuthListener {
        public void onTwoFactorAuth(String code);
    }
}
