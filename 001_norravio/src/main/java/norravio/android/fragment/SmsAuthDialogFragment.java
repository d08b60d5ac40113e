/*
 * Shows a dialog that asks for a six-digit SMS passcode, using a JSON payload passed in as a
 * fragment argument. newInstance stores the raw string, onCreate parses it into a
 * NeedSmsAuthPayload, and onCreateView builds the UI from it and immediately requests the first
 * SMS. Each SMS request goes through sendTfSms, which notifies the listener, disables the resend
 * button and starts a one-minute countdown that re-enables it. A passcode that passes validation
 * is handed to the listener and the dialog closes.
 */
package norravio.android.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.concurrent.TimeUnit;

import norravio.android.R;
import norravio.android.common.Preconditions;
import norravio.android.common.exceptions.ServerException;
import norravio.android.model.json.NeedSmsAuthPayload;
import norravio.android.utils.UIUtils;

public class SmsAuthDialogFragment extends DialogFragment {
  /**
   * Argument key under which the unparsed JSON payload is kept until onCreate reads it.
   */
  private static final String KEY_STRING = "key_string";

  private NeedSmsAuthPayload payload;
  private Button btnResend;
  private CountDownTimer countDownTimer;
  private SmsAuthListener listener;

  public static SmsAuthDialogFragment newInstance(String string) {
    Bundle args = new Bundle();
    args.putString(KEY_STRING, string);
    SmsAuthDialogFragment fragment = new SmsAuthDialogFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Any JsonSyntaxException is rethrown as a ServerException carrying the offending text, so a
   * malformed payload fails while the fragment is being created rather than later in the UI.
   */
  private void setPayload(String string) {
    try {
      payload = new Gson().fromJson(string, NeedSmsAuthPayload.class);
    } catch (JsonSyntaxException e) {
      throw new ServerException("Fail to parse: " + string, e);
    }

  }

  /**
   * Returns this so it can be chained after newInstance.
   */
  public SmsAuthDialogFragment setSmsAuthListener(SmsAuthListener listener) {
    this.listener = listener;
    return this;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle arguments = getArguments();
    if (arguments == null) {
      throw new IllegalStateException("Please call newInstance().");
    }
    String string = arguments.getString(KEY_STRING);
    setPayload(string);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Preconditions.checkNotNull(payload);
    View view = inflater.inflate(R.layout.sms_auth_dialog, container);
    Dialog dialog = getDialog();
    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    dialog.setTitle(R.string.phone_passcode);
    TextView phoneNum = (TextView) view.findViewById(R.id.phone_num);
    phoneNum.setText(payload.phone);
    final EditText txtPasscode = (EditText) view.findViewById(R.id.text_passcode);
    Button btnAuth = (Button) view.findViewById(R.id.btn_auth);
    btnAuth.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        String passcode = txtPasscode.getText().toString();
        // Requires exactly six ASCII digits: "012345" passes, while "12345" or "12a456" shows a
        // toast and leaves the dialog open.
        if (!passcode.matches("^[0-9]{6}$")) {
          UIUtils.showToast(getActivity(), R.string.passcode_should_be_six_numbers);
          return;
        }
        if (listener != null) {
          listener.onSmsAuth(passcode);
        }
        // The dialog is dismissed after a valid code even when no listener is set.
        dismiss();
      }
    });
    btnResend = (Button) view.findViewById(R.id.btn_resend_sms);
    btnResend.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        sendTfSms();
      }
    });

    // Counts down 60 seconds in one-second ticks; a tick with 59400 ms left truncates to 59
    // seconds in the label.
    countDownTimer = new CountDownTimer(TimeUnit.MINUTES.toMillis(1), TimeUnit.SECONDS.toMillis(1)) {
      @Override
      public void onTick(long l) {
        long second = TimeUnit.MILLISECONDS.toSeconds(l);
        btnResend.setText(getString(R.string.resend_in_seconds, second));
      }

      @Override
      public void onFinish() {
        btnResend.setText(R.string.resend);
        btnResend.setEnabled(true);
      }
    };

    // The timer must already exist here, because sendTfSms starts it right after asking the
    // listener for the first SMS.
    sendTfSms();

    return view;
  }

  private void sendTfSms() {
    if (listener != null) {
      listener.onResendSms();
    }
    // The button stays disabled until the countdown's onFinish enables it again.
    btnResend.setEnabled(false);
    countDownTimer.start();
  }

  @Override
  public void onDetach() {
    // Cancelling stops further ticks from updating the button after the fragment is detached.
    countDownTimer.cancel();
    countDownTimer = null;
    super.onDetach();
  }

  /**
   * onResendSms fires for every SMS request, including the first one made when the view is
   * created.
   */
  public interface SmsAuthListener {
    void onResendSms();

    void onSmsAuth(String passcode);
  }
}
