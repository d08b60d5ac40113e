/*
 * Opens an authenticator app from the two-factor dialog. It asks the package manager for a launch
 * intent for the package name from ProcessUtils.decodeString, then falls back to the one from
 * JsonStrings.decodeString. It starts whichever intent is found through the dialog, or shows a
 * not-found toast when neither package is installed.
 */
package norravio.android.fragment;

import android.content.Intent;
import android.view.View;

import norravio.android.R;
import norravio.android.utils.ProcessUtils;
import norravio.android.utils.ToastUtils;
import norravio.android.utils.json.JsonStrings;

class AuthenticatorClickListener implements View.OnClickListener {
    final TwoFactorAuthDialog dialog;

    AuthenticatorClickListener(TwoFactorAuthDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = dialog.getActivity().getPackageManager()
                .getLaunchIntentForPackage(ProcessUtils.decodeString(""));
        if (intent == null) {
            intent = dialog.getActivity().getPackageManager()
                    .getLaunchIntentForPackage(JsonStrings.decodeString(""));
        }
        if (intent != null) {
            dialog.startActivity(intent);
        } else {
            ToastUtils.showToast(dialog.getActivity(), R.string.google_authenticator_not_found);
        }
    }
}
