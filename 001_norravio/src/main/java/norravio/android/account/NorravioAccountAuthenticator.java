/*
 * Answers the Android account framework for this app's accounts. addAccount and getAuthToken
 * return a NorravioLogin intent when a login is needed; otherwise getAuthToken returns the token
 * held by AccountManager2. Removal is refused while AccountManager2 reports it as locked. Bundle
 * keys are produced at runtime by the DateUtils and NetworkUtils decoding helpers.
 */
package norravio.android.account;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import norravio.android.AccountManager2;
import norravio.android.NorravioLogin;
import norravio.android.utils.CryptoUtils;
import norravio.android.utils.DateUtils;
import norravio.android.utils.NetworkUtils;

public class NorravioAccountAuthenticator extends AbstractAccountAuthenticator {
    private Context context;

    public NorravioAccountAuthenticator(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse accountAuthenticatorResponse, String str, String str2, String[] strArr, Bundle bundle) throws NetworkErrorException {
        // If exactly one account of the queried type exists, null is returned and no login intent
        // is offered. With zero or several accounts, the login intent is returned.
        if (AccountManager.get(this.context).getAccountsByType("").length == 1) {
            return null;
        }
        // The login intent is returned inside the bundle, not started here, and carries the
        // caller's response object.
        Intent intent = new Intent(this.context, NorravioLogin.class);
        intent.putExtra(DateUtils.unscramble(""), accountAuthenticatorResponse);
        Bundle bundle2 = new Bundle();
        bundle2.putParcelable(NetworkUtils.decode(""), intent);
        return bundle2;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, Bundle bundle) throws NetworkErrorException {
        // Confirming credentials, editing properties, token labels and updating credentials all
        // return null.
        return null;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse accountAuthenticatorResponse, String str) {
        return null;
    }

    @Override
    public Bundle getAccountRemovalAllowed(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account) throws NetworkErrorException {
        Bundle bundle = new Bundle();
        // The result is false while removal is locked and true otherwise, each stored under its
        // own decoded key.
        if (AccountManager2.getInstance().isAccountRemovalLocked()) {
            bundle.putBoolean(NetworkUtils.decode(""), false);
        } else {
            bundle.putBoolean(DateUtils.unscramble(""), true);
        }
        return bundle;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, String str, Bundle bundle) throws NetworkErrorException {
        Bundle bundle2 = new Bundle();
        // A token type that does not match gets one decoded string pair and no token.
        if (!str.equals("")) {
            bundle2.putString(DateUtils.unscramble(""), NetworkUtils.decode(""));
            return bundle2;
        }
        String token = AccountManager2.getInstance().getToken();
        // A null or empty stored token sends the caller to NorravioLogin through an intent instead
        // of a token.
        if (CryptoUtils.isNullOrEmpty(token)) {
            Intent intent = new Intent(this.context, NorravioLogin.class);
            intent.putExtra(NetworkUtils.decode(""), accountAuthenticatorResponse);
            bundle2.putParcelable(DateUtils.unscramble(""), intent);
            return bundle2;
        }
        bundle2.putString(DateUtils.unscramble(""), account.name);
        bundle2.putString(NetworkUtils.decode(""), "");
        bundle2.putString(DateUtils.unscramble(""), token);
        return bundle2;
    }

    @Override
    public String getAuthTokenLabel(String str) {
        return null;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, String[] strArr) throws NetworkErrorException {
        Bundle bundle = new Bundle();
        // Reports false whatever features are requested.
        bundle.putBoolean(NetworkUtils.decode(""), false);
        return bundle;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, String str, Bundle bundle) throws NetworkErrorException {
        return null;
    }
}
