/*
 * Persists a login and opens the home screen. saveCredentials checks its arguments and wipes all
 * app data when the stored user name is missing or differs from the new one. It then writes the
 * login name, user name, machine name, token and server URI both to the AccountManager2 singleton
 * and to SystemPropertyDao. startHome reads these values back through AccountHelper.createAccount.
 */
package norravio.android.utils;

import android.accounts.AccountManager;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import java.net.URI;
import java.util.UUID;

import norravio.android.AccountManager2;
import norravio.android.NorravioHome;
import norravio.android.common.Preconditions2;
import norravio.android.dao.SystemProperty;
import norravio.android.dao.SystemPropertyDao;
import norravio.android.provider.NorravioCloudProvider;
import norravio.android.v2.ui.campaign.CampaignPrefKeys;

public class LoginHelper {
    /**
     * Sent as extra.USER_ACTION_TYPE: 2 when startHome is called with autoUpload, otherwise 1.
     */
    public static final int ACTION_DEFAULT = 1;
    public static final int ACTION_ALTERNATE = 2;

    public static void login(String id, String token) {
        // The id becomes the user name; no email or server URI is stored.
        saveCredentials(id, null, token, null);
    }

    public static void saveAccount(String userName, String email, String token, URI serverURI) {
        saveCredentials(userName, email, token, serverURI);
    }

    public static void saveCredentials(String userName, String email, String token, URI serverURI) {
        // At least one of userName and email must be non-empty, and the token must be non-empty.
        Preconditions2.checkArgument(!TextUtils.isEmpty(userName) || !TextUtils.isEmpty(email));
        Preconditions2.checkArgument(!TextUtils.isEmpty(token));
        String oldUserName = SystemPropertyDao.getPropertyValue("user_name");
        // Data is also reset on a first login, when no name is stored. When userName is null and
        // only email is given, equals(null) is false, so the reset always runs.
        if (StringHelper.isNullOrEmpty(oldUserName) || !oldUserName.equals(userName)) {
            AccountHelper.resetAppData();
        }

        if (!TextUtils.isEmpty(email)) {
            AccountManager2.getInstance().setLoginName(email);
            SystemPropertyDao.replaceProperty(
                    new SystemProperty("login_name", email));
        }

        AccountManager2.getInstance().setUserName(userName);
        SystemPropertyDao.replaceProperty(new SystemProperty(
                "user_name", userName));

        // This value is read after the possible reset, which deletes all properties. A changed
        // user therefore gets a fresh random UUID machine name, while the same user keeps the old
        // one.
        String hostname = SystemPropertyDao.getPropertyValue("machine_name");
        if (StringHelper.isNullOrEmpty(hostname)) {
            hostname = StringHelper.encodeUuid(UUID.randomUUID());
        }

        AccountManager2.getInstance().setMachineName(hostname);
        SystemPropertyDao.replaceProperty(
                new SystemProperty("machine_name",
                        hostname));

        AccountManager2.getInstance().setToken(token);
        SystemPropertyDao.replaceProperty(new SystemProperty(
                "token", token));

        // A null serverURI writes nothing, so an earlier stored URI stays unless the reset above
        // removed it.
        if (serverURI != null) {
            AccountManager2.getInstance().setServerUri(serverURI);
            SystemPropertyDao.replaceProperty(
                    new SystemProperty("server_uri",
                            serverURI.toString()));
        }
    }

    public static void startHome(FragmentActivity act, boolean autoUpload) {
        // The system account is created from the credentials that saveCredentials just set.
        AccountHelper.createAccount(AccountManager.get(act));
        ToastUtils.showLoginToast(act);
        if (autoUpload) {
            CampaignPrefKeys.Companion.setShowCampaignDialog(true);
        }
        Intent intent = new Intent(act, NorravioHome.class);
        intent.putExtra("extra.USER_ACTION_TYPE", autoUpload ? ACTION_ALTERNATE : ACTION_DEFAULT);
        // notifyRootsChanged runs only on KitKat and later, where the storage document provider
        // framework exists.
        if (VersionUtils.isAtLeastKitKat()) {
            NorravioCloudProvider.notifyRootsChanged(act);
        }
        // The interceptor sees the intent before it is started, and finish() then closes the
        // calling activity.
        IntentInterceptor.getInstance().intercept(act, intent);
        act.startActivity(intent);
        act.finish();
    }

}
