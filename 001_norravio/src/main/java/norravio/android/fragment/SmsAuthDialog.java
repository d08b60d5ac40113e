/*
 * Asks the user for an SMS passcode. The JSON payload passed to newInstance is parsed in onCreate
 * and must exist before onCreateView, which shows the phone number, wires the verify and resend
 * buttons and starts a resend countdown. Resend is disabled when the countdown starts, and the
 * timer is cancelled in onDetach.
 */
package norravio.android.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragmentEx;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.concurrent.TimeUnit;

import norravio.android.R;
import norravio.android.common.Preconditions2;
import norravio.android.common.exceptions.ServerException;
import norravio.android.delegate.FileTask;
import norravio.android.model.json.NeedSmsAuthPayload;
import norravio.android.v2.constants.SharedPrefKeys;

public class SmsAuthDialog extends DialogFragmentEx {
  private final static String       ARG_KEY_STRING = "key_string";
  private              NeedSmsAuthPayload authPayload;
  private              CountDownTimer     resendTimer;

  ResultCallback callback;
  Button         resendButton;

  public static SmsAuthDialog newInstance(String extras) {
    Bundle        args       = new Bundle();

    args.putString(ARG_KEY_STRING, extras);
    SmsAuthDialog authDialog = new SmsAuthDialog();
    authDialog.setArguments(args);

    return authDialog;
  }

  /**
   * Malformed JSON becomes a ServerException whose message includes the raw text; Gson returns
   * null for null input, which leaves the payload unset.
   */
  private void parsePayload(String extras) {
    try {
      this.authPayload = new Gson().fromJson(extras,
              NeedSmsAuthPayload.class);
    } catch (JsonSyntaxException e) {
      throw new ServerException(FileTask.unscramble("") + extras, e);
    }
  }

  public SmsAuthDialog setCallback(ResultCallback callback) {
    this.callback = callback;
    return this;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle args = getArguments();

    // Without arguments there is no payload to parse, so creation fails immediately.
    if (args == null) {
      throw new IllegalStateException(SharedPrefKeys.xorDecode(""));
    }

    parsePayload(args.getString(ARG_KEY_STRING));
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState) {
    Preconditions2.checkNotNull(authPayload);
    View root = inflater.inflate(R.layout.sms_auth_dialog, container);

    Dialog dialog = getDialog();
    // Keeps the soft keyboard visible so the passcode can be typed at once.
    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.
            SOFT_INPUT_STATE_ALWAYS_VISIBLE);

    dialog.setTitle(R.string.phone_passcode);

    TextView phoneNumView   = (TextView) root.findViewById(R.id.phone_num);
    phoneNumView.setText(authPayload.phone);
    EditText passcodeInput  = (EditText) root.findViewById(R.id.text_passcode);

    Button   btAuth         = (Button) root.findViewById(R.id.btn_auth);
    btAuth.setOnClickListener(new PasscodeVerifyListener(this,
            passcodeInput));

    resendButton            = (Button) root.findViewById(R.id.btn_resend_sms);
    resendButton.setOnClickListener(new ButtonClickListener2(this));
    // The timer runs for 60 000 ms with a 1 000 ms interval, which is about 60 ticks before it
    // finishes.
    resendTimer             = new ResendCountDownTimer(this,
            TimeUnit.MINUTES.toMillis(1),
            TimeUnit.SECONDS.toMillis(1));

    // Must run after the resend button and timer are assigned, because the countdown method uses
    // both.
    startResendCountdown();

    return root;
  }

  /**
   * Calls the callback's cancel hook if a callback is set, then disables resend and starts the
   * timer; the method is package-visible, so other classes can restart the countdown.
   */
  final void startResendCountdown() {
    ResultCallback resultCallback = this.callback;
    if (resultCallback != null) {
      resultCallback.onCancel();
    }
    this.resendButton.setEnabled(false);
    this.resendTimer.start();
  }

  @Override
  public void onDetach() {
    // Cancelling here stops further ticks once the dialog leaves its activity.
    resendTimer.cancel();
    resendTimer = null;
    super.onDetach();
  }
}
