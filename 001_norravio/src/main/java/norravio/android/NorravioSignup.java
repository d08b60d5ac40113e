/*
 * Sign-up screen that collects an email, a password and a confirmation, validates them locally and
 * runs at most one SignupTask at a time. The signupTask field is the in-flight guard: startSignup
 * refuses to start while it is set, and cancelSignup cancels the task and clears the field.
 * onCreateDialog supplies managed dialogs for the account-exists and invalid-input failures.
 */
package norravio.android;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;

import norravio.android.delegate.StringDecoderC;
import norravio.android.push.StringDecoderD;
import norravio.android.utils.AccountHelper;
import norravio.android.utils.LogUtils;
import norravio.android.utils.StringUtils;
import norravio.android.utils.ToastUtils;
import norravio.android.widget.NSActionBarActivity;

public class NorravioSignup extends NSActionBarActivity {

  private static final int DIALOG_ACCOUNT_EXISTS = 1;
  private static final int DIALOG_INPUT_INVALID = 2;
  private static final String TAG = "";
  ProgressDialog progressDialog;
  SignupTask signupTask;
  private EditText verifyPasswordField;
  EditText emailField;
  private EditText passwordField;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.signup);

    setupToolbar();
    ActionBar actionBar = getSupportActionBar();
    actionBar.setTitle(getString(R.string.app_name) +
        StringDecoderC.decode("") +
        getString(R.string.signup));

    // Keeps the soft keyboard shown whenever this window gets focus, so typing can begin at once.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

    emailField = (EditText) findViewById(R.id.et_username);
    emailField.addTextChangedListener(new EmailTextWatcher(this));
    passwordField = (EditText) findViewById(R.id.et_password);
    verifyPasswordField = (EditText) findViewById(R.id.et_verify_password);
    verifyPasswordField.setOnKeyListener(new SignupEnterKeyListener(this));

    Button loginBtn = (Button) findViewById(R.id.btn_signup);
    loginBtn.setOnClickListener(new SignupClickListener(this));
  }

  /**
   * A second call while a task is still stored only logs a warning. This stops a double tap from
   * sending two sign-up requests.
   */
  final void startSignup() {
    if (signupTask != null) {
      LogUtils.warn(TAG,
          StringDecoderC.decode(""));
      return;
    }

    if (validateInput()) {
      signupTask = new SignupTask(this);
      signupTask.execute(emailField.getText()
          .toString(),
          passwordField.getText()
              .toString());
    }
  }

  /**
   * Checks run in a fixed order and stop at the first failure, which shows one toast. The order
   * is: each field empty, email length bounds, email format, password length bounds, then password
   * match. For example, an email with spaces only trims to empty and fails the first check.
   */
  private boolean validateInput() {
    String username = emailField.getText()
        .toString()
        .trim();
    String password = passwordField.getText()
        .toString();
    String verifyPassword = verifyPasswordField.getText()
        .toString();

    // Only the email is trimmed; the passwords are checked and compared exactly as typed,
    // including spaces.
    if (StringUtils.isEmpty(username)) {
      ToastUtils.showToast(this, R.string.please_enter_email_addr);
      return false;
    } else if (StringUtils.isEmpty(password)) {
      ToastUtils.showToast(this, R.string.please_enter_password);
      return false;
    } else if (StringUtils.isEmpty(verifyPassword)) {
      ToastUtils.showToast(this, R.string.please_enter_verify_password);
      return false;
    } else if (username.length() < AccountHelper.MIN_NAME_LENGTH) {
      ToastUtils.showToast(this, R.string.email_address_too_short);
      return false;
    } else if (username.length() > AccountHelper.MAX_NAME_LENGTH) {
      ToastUtils.showToast(this, R.string.email_address_too_long);
      return false;
    } else if (!StringUtils.isValidEmail(username)) {
      ToastUtils.showToast(this, R.string.email_address_is_malformed);
      return false;
    } else if (password.length() < AccountHelper.MIN_PASSWORD_LENGTH) {
      ToastUtils.showToast(this, R.string.password_too_short);
      return false;
    } else if (password.length() > AccountHelper.MAX_PASSWORD_LENGTH) {
      ToastUtils.showToast(this, R.string.password_too_long);
      return false;
    } else if (!password.equals(verifyPassword)) {
      ToastUtils.showToast(this, R.string.two_password_not_match);
      return false;
    }
    return true;
  }

  @Override
  protected Dialog onCreateDialog(int id) {
    // ToastUtils.createDialog gets the first chance at every id. The two local ids apply only when
    // it returns null, and any other id yields null.
    Dialog dialog = ToastUtils.createDialog(this, id);
    if (dialog != null) {
      return dialog;
    }

    switch (id) {
      case DIALOG_ACCOUNT_EXISTS:
        return ToastUtils.buildDialog(this, R.string.signup_failed, R.string.account_exists_text);
      case DIALOG_INPUT_INVALID:
        return ToastUtils.buildDialog(this, R.string.signup_failed, R.string.signup_input_invalid_text);
    }
    return null;
  }

  final void cancelSignup() {
    LogUtils.debug(TAG, StringDecoderD.decode((Object) ""));

    if (signupTask != null) {
      // cancel is called with false, so no thread interruption is requested. The field is cleared
      // right away, so startSignup accepts a new attempt even if the old task has not stopped yet.
      signupTask.cancel(false);
      signupTask = null;
    }
  }
}
