package norravio.android.utils;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import norravio.android.NorravioGlobalHelper;
import norravio.android.NorravioHome;
import norravio.android.PassCode;
import norravio.android.ScenarioSubway;

public final class SplashScreenHelper {

    public static void gotoOtherActivity(Activity splash) {
        if (NorravioGlobalHelper.instance().isLogin()) {
            if (NorravioGlobalHelper.instance().isPassCodeEnabled()) {
                PassCode.unlock(splash, 100);
            } else {
                /* Make sure the account exists. There may be no accounts
                 * at all in some rare cases; add one manually then. */
                AccountManager accountMgr = AccountManager.get(splash);
                // If we have no accounts
                if (accountMgr.getAccountsByType("norravio.android").length == 0) {
                    AccountUtils.createNewAccount(accountMgr);
                }
                Intent intent = new Intent(splash, NorravioHome.class);
                splash.startActivity(intent);
                splash.finish();
            }
        } else {
            Intent intent = new Intent(splash, ScenarioSubway.class);
            splash.startActivity(intent);
            splash.finish();
        }
    }
}
