/*
 * Runs a login in the background with the fragment's current email and password. It uses
 * enterpriseUri when that is set and the overload without a server otherwise. Outcomes reach the
 * UI as runnables posted to the activity's UI thread, and they are skipped when the fragment has
 * no activity.
 */
package norravio.android.fragment;

import android.app.Activity;

import norravio.android.common.exceptions.RemoteException;
import norravio.android.common.exceptions.RequestException;
import norravio.android.connection.ConnectionApi;
import norravio.android.utils.Logger;
import norravio.android.utils.UtilsStringDecoder;
import norravio.android.widget.ShareMenuHelper;

class LoginRunnable implements Runnable {
    LoginRunnable(LoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        String inputAccount = owner.getEmail();
        String inputPassword = owner.getPassword();

        // failed stays true unless the login call returns normally, so each caught exception falls
        // through to the failure toast. The exception is a RequestException matching the checked
        // error code: that case posts ResendBlockedRunnable and returns early, so no toast is
        // shown.
        boolean failed = true;
        try {
            if (owner.enterpriseUri != null) {
                ConnectionApi.login(owner.enterpriseUri, inputAccount, inputPassword);
            } else {
                ConnectionApi.login(inputAccount, inputPassword);
            }
            failed = false;
        } catch (RequestException requestEx) {
            if (requestEx.getErrorCode().equals("")) {
                Activity activity = owner.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new ResendBlockedRunnable(this));
                }
                return;
            } else {
                Logger.debug(LoginFragment.TAG,
                        UtilsStringDecoder.decode(""), requestEx);
            }
        } catch (RemoteException remoteException) {
            Logger.debug(LoginFragment.TAG,
                    ShareMenuHelper.decode(""), remoteException);
        }
        // The activity is read again after the request, because the fragment's attachment can
        // change while the request runs.
        Activity activity = owner.getActivity();
        if (failed && activity != null) {
            activity.runOnUiThread(new ActivityToastRunnable(this));
        }
    }

    final LoginFragment owner;
}
