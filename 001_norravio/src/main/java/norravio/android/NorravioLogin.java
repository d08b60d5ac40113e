/*
 * Hosts the sign-in screens in a single placeholder, choosing the standard or the enterprise login
 * fragment from an intent extra. The fragments call back through the listener interfaces this
 * activity implements to swap in other fragments or report success. On success, finishWithAccount
 * builds an account result, stores it as resultBundle, opens the home screen and finishes.
 * finish() hands that bundle, or a cancellation error, to authenticatorResponse when one is set.
 */
package norravio.android;

import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import java.net.URI;

import norravio.android.common.EtpConf;
import norravio.android.fragment.AccountListener;
import norravio.android.fragment.EnterpriseListener;
import norravio.android.fragment.EnterpriseLoginFragment;
import norravio.android.fragment.EnterpriseSetupFragment;
import norravio.android.fragment.LoginFragment;
import norravio.android.fragment.LoginListener;
import norravio.android.fragment.SetupListener;
import norravio.android.provider.NorravioCloudProvider;
import norravio.android.push.ErrorMessages;
import norravio.android.utils.LogoutUtils;
import norravio.android.v2.ui.login.LoginPresenter;
import norravio.android.utils.ToastUtils;
import norravio.android.widget.NSActionBarActivity;

public class NorravioLogin extends NSActionBarActivity implements LoginListener,
        EnterpriseListener, SetupListener, AccountListener {
    public static final int DIALOG_PROGRESS = 1;
    public static final String EXTRA_IS_ENTERPRISE = "is_enterprise";

    LoginFragment loginFragment;
    private EnterpriseLoginFragment enterpriseFragment;
    private boolean isEnterprise;
    LoginPresenter presenter;

    private AccountManager accountManager;
    private AccountAuthenticatorResponse authenticatorResponse;
    /**
     * Non-null once a login has produced an account. finish() reports it, and isLoginFinished
     * tests it.
     */
    private Bundle resultBundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        accountManager = AccountManager.get(this);
        setContentView(R.layout.login);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setupToolbar();
        }
        isEnterprise = false;
        Intent intent = getIntent();
        isEnterprise = intent.getBooleanExtra(EXTRA_IS_ENTERPRISE, false);
        if (isEnterprise) {
            // After recreation the fragment manager may already hold a fragment. It is reused only
            // if it is an EnterpriseLoginFragment; otherwise a new one replaces it.
            Fragment f = getSupportFragmentManager().findFragmentById(R.id.login_placeholder);
            if (f instanceof EnterpriseLoginFragment) {
                enterpriseFragment = (EnterpriseLoginFragment) f;
            }
            if (enterpriseFragment == null) {
                enterpriseFragment = new EnterpriseLoginFragment();
                getSupportFragmentManager().beginTransaction().replace(
                        R.id.login_placeholder,
                        enterpriseFragment).commit();
            }
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(R.string.login_enterprise_title);
            }
        } else {

            // A restored LoginFragment is reused as is; listeners are set here only on a newly
            // created one.
            loginFragment = (LoginFragment) getSupportFragmentManager().findFragmentById(
                    R.id.login_placeholder);
            if (loginFragment == null) {
                loginFragment = LoginFragment.newInstance((URI) null);
                loginFragment.setLoginListener((LoginListener) this)
                        .setAccountListener((AccountListener) this);
                getSupportFragmentManager().beginTransaction().replace(
                        R.id.login_placeholder,
                        loginFragment).commit();
            }

            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(R.string.login_norravio);
            }
        }

        // Keeps the keyboard open so the credential fields can be typed into at once.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // ToastUtils gets the first chance to build the dialog for this id. Only when it returns
        // null is DIALOG_PROGRESS handled here; other ids yield null.
        Dialog dialog = ToastUtils.createDialog(this, id);
        if (dialog != null) {
            return dialog;
        }
        switch (id) {
        case DIALOG_PROGRESS:
            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.login_progress));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(new CancelListener(this));
            return progressDialog;
        }
        return null;
    }

    /** Whether this login already ended: an account was handed back or the screen is closing. */
    public boolean isLoginFinished() {
        return resultBundle != null || isFinishing();
    }

    /**
     * Must be called before finish() so that the account is delivered to the authenticator
     * response rather than a cancellation.
     */
    public final void setResultBundle(Bundle bundle) {
        this.resultBundle = bundle;
    }

    /** {@inheritDoc} */
    @Override
    public void finish() {
        // Without a result bundle the authenticator request is reported as canceled. The response
        // is then cleared so a later finish() cannot report twice.
        if (authenticatorResponse != null) {
            if (resultBundle != null) {
                authenticatorResponse.onResult(resultBundle);
            } else {
                authenticatorResponse.onError(AccountManager.ERROR_CODE_CANCELED,
                        ErrorMessages.decode(""));
            }
            authenticatorResponse = null;
        }
        super.finish();
    }

    @Override
    public void openEnterpriseLogin() {
        // Starts a second instance of this activity in enterprise mode; the current instance stays
        // on the back stack.
        Intent intent = new Intent(this, NorravioLogin.class);
        intent.putExtra(NorravioLogin.EXTRA_IS_ENTERPRISE, true);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void showLoginFragment(URI serverURL) {
        // A fresh fragment replaces whatever the placeholder holds, so both listeners are set on
        // it again.
        loginFragment = LoginFragment.newInstance(serverURL);
        loginFragment.setLoginListener((LoginListener) this)
                .setAccountListener((AccountListener) this);
        getSupportFragmentManager().beginTransaction().replace(R.id.login_placeholder,
                loginFragment).commit();
        // These show methods call getSupportActionBar() without the null check onCreate uses.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void showEnterpriseFragment(URI baseURL, EtpConf etpConf) {
        EnterpriseSetupFragment setupFragment = EnterpriseSetupFragment.newInstance(baseURL,
                etpConf);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.login_placeholder, setupFragment).commit();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onAccountCreated() {
        finishWithAccount();
    }

    @Override
    public void onLoginSuccess() {
        finishWithAccount();
    }

    /**
     * Order matters. The result bundle and activity result are set first, then roots are refreshed
     * and home is started, and finish() last delivers the bundle to the authenticator response.
     */
    private void finishWithAccount() {
        Intent intent = LogoutUtils.createAccountIntent(accountManager);
        setResultBundle(intent.getExtras());
        setResult(RESULT_OK, intent);
        ToastUtils.notifyLoginSuccess(this);
        Intent homeIntent = new Intent(this, NorravioHome.class);
        NorravioCloudProvider.notifyRootsChanged(this);
        startActivity(homeIntent);
        finish();
    }
}
