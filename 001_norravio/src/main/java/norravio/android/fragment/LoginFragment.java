/*
 * Login screen that inflates a username and password form, validates the input locally and tracks
 * at most one LoginTask in loginTask. A task starts from the button, from the password field's key
 * listener, or from a path or result callback that adds an owner name as a third task parameter.
 * onCancel instead runs LoginRunnable on a single background thread, which logs in directly
 * through ConnectionApi. Listeners for follow-up flows are attached through chained setters.
 * newInstance stores an optional server URI, which onCreateView reads back.
 */
package norravio.android.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.net.URI;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import norravio.android.R;
import norravio.android.TextDecoder;
import norravio.android.common.EtpConf;
import norravio.android.common.Preconditions;
import norravio.android.common.exceptions.FatalException;
import norravio.android.utils.AccountHelper;
import norravio.android.utils.CryptoUtils;
import norravio.android.utils.Logger;
import norravio.android.utils.ToastUtils;
import norravio.android.utils.json.JSONException;
import norravio.android.utils.json.JsonArray;
import norravio.android.utils.json.JsonObject2;

public class LoginFragment extends Fragment implements PathSelectionListener,
        ActionResultListener, ResultCallback {
    @Override
    public void onPathSelected(String ownerName) {
        // Both callback entry points expect loginTask to be null, checked through Preconditions.
        // They pass the owner name after the email and password.
        Preconditions.checkState(this.loginTask == null);
        this.loginTask = new LoginTask(this);
        this.loginTask.execute(new String[] { getEmail(), getPassword(), ownerName });
    }

    @Override
    public void onCancel() {
        // Runs the direct login on the fragment's single-thread executor, so repeated calls run
        // one after another, not in parallel.
        this.executor.execute(new LoginRunnable(this));
    }

    @Override
    public void onResult(String ownerName) {
        Preconditions.checkState(this.loginTask == null);
        this.loginTask = new LoginTask(this);
        this.loginTask.execute(new String[] { getEmail(), getPassword(), ownerName });
    }

    @Override
    public void onActionResult(int type, String arg) {
        // The cases match ACTION_DONE and ACTION_OPEN_URI. Type 1 prefers wechatCallback and falls
        // back to the login listener, and type 2 starts an activity for arg parsed as a Uri. Any
        // other type reaches the throw.
        switch (type) {
            case 1:
                if (this.wechatCallback != null) {
                    this.wechatCallback.onDone();
                } else if (this.loginListener != null) {
                    this.loginListener.openEnterpriseLogin();
                }
                return;

            case 2:
                startActivity(new Intent(JsonArray.decode(""), Uri.parse(arg)));
                return;
        }
        throw new FatalException(TextDecoder.xorText("") + type);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The URI key is optional, so enterpriseUri is null for a fragment made with a null URI.
        // LoginRunnable then uses the login overload that takes no server.
        this.enterpriseUri = (URI) getArguments().getSerializable(KEY_URI);
        EtpConf config = EtpConf.getFromDb();
        View loginContainer = inflater.inflate(R.layout.login_fragment, container, false);
        this.usernameEdit = loginContainer.findViewById(R.id.et_username);
        // A configured custom uid replaces the username hint. With no stored config, the layout's
        // own hint stays.
        if (config != null && !CryptoUtils.isNullOrEmpty(config.getCustomUid())) {
            this.usernameEdit.setHint(config.getCustomUid());
        }

        this.passwordEdit = loginContainer.findViewById(R.id.et_password);
        this.passwordEdit.setOnKeyListener(new SubmitOnEnterListener(this));

        Button loginButton = loginContainer.findViewById(R.id.btn_login);
        loginButton.setOnClickListener(new LoginButtonListener(this));
        this.usernameEdit.requestFocus();
        return loginContainer;
    }

    public void login() {
        // A login started while loginTask is set is logged and dropped. cancelLogin clears the
        // field.
        if (this.loginTask != null) {
            Logger.error(TAG, TextDecoder.xorText(""));
            return;
        }

        if (validateInput()) {
            this.loginTask = new LoginTask(this);
            this.loginTask.execute(new String[] { getEmail(), getPassword() });
        }
    }

    public void cancelLogin() {
        Logger.verbose(TAG, JsonArray.decode(""));
        if (this.loginTask != null) {
            // Passes false to cancel and clears the field at once, so a new login can start
            // without waiting for the old task.
            this.loginTask.cancel(false);
            this.loginTask = null;
        }
    }

    /**
     * The checks run in order and stop at the first failure, each showing its own toast. The order
     * is: empty email, empty password, then the email length bounds and name format unless the
     * stored config enables custom auth, and last the password length bounds. For example, a
     * well-formed email with too short a password passes the email checks and fails at
     * MIN_PASSWORD_LENGTH.
     */
    private boolean validateInput() {
        String email = getEmail();
        String password = getPassword();

        if (CryptoUtils.isNullOrEmpty(email)) {
            ToastUtils.show(getActivity(), R.string.please_enter_email_addr);
            return false;
        }

        if (CryptoUtils.isNullOrEmpty(password)) {
            ToastUtils.show(getActivity(), R.string.please_enter_password);
            return false;
        }
        EtpConf config = EtpConf.getFromDb();
        // Under custom auth the username is not checked for length or format, so only the password
        // rules apply.
        if (config == null || !config.useCustomAuth()) {
            if (email.length() < AccountHelper.MIN_NAME_LENGTH) {
                ToastUtils.show(getActivity(), R.string.email_address_too_short);
                return false;
            }

            if (email.length() > AccountHelper.MAX_NAME_LENGTH) {
                ToastUtils.show(getActivity(), R.string.email_address_too_long);
                return false;
            }

            if (!CryptoUtils.isValidName(email)) {
                ToastUtils.show(getActivity(), R.string.email_address_is_malformed);
                return false;
            }
        }

        if (password.length() < AccountHelper.MIN_PASSWORD_LENGTH) {
            ToastUtils.show(getActivity(), R.string.password_too_short);
            return false;
        }

        if (password.length() > AccountHelper.MAX_PASSWORD_LENGTH) {
            ToastUtils.show(getActivity(), R.string.password_too_long);
            return false;
        }

        return true;
    }

    public LoginFragment setWechatCallback(DoneCallback2 wechatCallback) {
        this.wechatCallback = wechatCallback;
        return this;
    }

    public LoginFragment setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
        return this;
    }

    public LoginFragment setAccountListener(AccountListener accountListener) {
        this.accountListener = accountListener;
        return this;
    }

    public LoginFragment setSmsCallback(Refreshable smsCallback) {
        this.smsAuthCallback = smsCallback;
        return this;
    }

    /**
     * Stores the URI only when one is given. Leaving the key out makes onCreateView read null
     * back.
     */
    public static LoginFragment newInstance(URI enterpriseUri) {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        if (enterpriseUri != null) {
            args.putSerializable(KEY_URI, enterpriseUri);
        }

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns the phone field of a JSON response, or null when the field is missing or the text
     * does not parse.
     */
    static String extractPhone(String response) {
        try {
            JsonObject2 json = new JsonObject2(response);
            if (json.has("phone")) {
                return json.getString("phone");
            }
        } catch (JSONException exception) {

        }
        return null;
    }

    final String getPassword() {
        // The password is read without trimming, unlike the email, so surrounding spaces count as
        // part of it.
        return passwordEdit.getText().toString();
    }

    final String getEmail() {
        return usernameEdit.getText().toString().trim();
    }

    /**
     * One background thread, shared by every onCancel call on this fragment.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Non-null while a login task is outstanding. login and the callback entry points check it
     * before starting another task.
     */
    LoginTask loginTask;
    private EditText passwordEdit;
    private EditText usernameEdit;
    Refreshable smsAuthCallback;
    LoginListener loginListener;
    AccountListener accountListener;
    URI enterpriseUri;
    String username;

    private static final String KEY_URI = "uri";

    private static final String TAG_NEED_SETUP_AUTH = "dialog_need_setup_auth";
    private static final String TAG_SMS_AUTH = "dialog_sms_auth";
    private static final String TAG_WECHAT_AUTH = "dilog_wechat_auth";

    private static final String TAG_LOGIN_FAILED = "dialog_login_failed";

    private static final String TAG_ENTERPRISE_LOGIN_FAILED = "dialog_enterprise_login_failed";

    private static final String WECHAT_LABEL = "Wechat";
    static final String TAG = LoginFragment.class.getSimpleName();
    public static final int ACTION_DONE = 1;
    public static final int ACTION_OPEN_URI = 2;
    private DoneCallback2 wechatCallback;
}
