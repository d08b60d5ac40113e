/*
 * Asks for a dynamic two-factor passcode. Its tip text is HTML built from a string resource with a
 * reset-password link inserted, and LinkMovementMethod makes that link clickable. The passcode
 * field's Enter key and the auth button share one confirm listener, and a second button gets its
 * own listener. The callback is set through a chained setter and is not kept in arguments.
 */
package norravio.android.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragmentEx;

import norravio.android.R;

public class TwoFactorAuthDialog extends DialogFragmentEx {
  PathSelectionListener callback;

  public static TwoFactorAuthDialog newInstance() {
    return new TwoFactorAuthDialog();
  }

  public TwoFactorAuthDialog setCallback(PathSelectionListener callback) {
    this.callback = callback;
    return this;
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);

    View          root        = inflater.inflate(R.layout.twofactor_auth_dialog, container);
    Dialog        dialog      = getDialog();
    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

    dialog.setTitle(R.string.please_enter_dynamic_passocde);

    final TextView twofactorAuthTip = (TextView) root.findViewById(R.id.twofactor_auth_tip);

    // Without the link movement method, the anchors in the HTML would show but would not respond
    // to taps.
    twofactorAuthTip.setMovementMethod(LinkMovementMethod.getInstance());
    // The format string's placeholder receives the reset-password address before HTML parsing.
    twofactorAuthTip.setText(Html.fromHtml(String.format(getString(R.string.you_can_copy_passcode_from_google_authenticator_or_reset_password),
            "https://www.cloud-drive.example/d/forget_pwd")));

    final EditText textPasscode = (EditText) root.findViewById(R.id.text_passcode);
    // One listener instance serves both the button and the Enter key, so both paths confirm the
    // same way.
    final PasscodeConfirmListener clickListener = new PasscodeConfirmListener(this,
            textPasscode);

    textPasscode.setOnKeyListener(new TwoFactorEnterKeyListener(this,
            clickListener));

    Button btAuth      = (Button) root.findViewById(R.id.btn_auth);
    Button btStartGA   = (Button) root.findViewById(R.id.btn_start_ga);

    btAuth.setOnClickListener(clickListener);
    btStartGA.setOnClickListener(new AuthenticatorClickListener(this));
    return root;
  }
}
