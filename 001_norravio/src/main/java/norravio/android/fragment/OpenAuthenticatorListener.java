/*
 * Opens an authenticator app from the two-factor dialog. It asks the package manager for a launch
 * intent for one package name, tries a second name when none is found, and starts the first intent
 * it gets.
 */
package norravio.android.fragment;

import android.content.Intent;
import android.view.View;

import norravio.android.R;
import norravio.android.util.secure.ZipHelper;
import norravio.android.utils.ToastUtils;
import norravio.android.v2.data.remote.api.NSShareACLBean;

class OpenAuthenticatorListener implements View.OnClickListener {
    final TwoFactorAuthDialogFragment fragment;

    OpenAuthenticatorListener(TwoFactorAuthDialogFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher entry, which triggers the fallback.
        Intent intent = fragment.getActivity().getPackageManager()
                .getLaunchIntentForPackage(
                        ZipHelper.decodeXor(""));
        // fall back to the second authenticator package
        if (intent == null) {
            intent = fragment.getActivity()
                    .getPackageManager()
                    .getLaunchIntentForPackage(NSShareACLBean.decode(""));
        }
        if (intent != null) {
            fragment.startActivity(intent);
        } else {
            // When neither package yields an intent, the user gets a not-found toast.
            ToastUtils.showToast(fragment.getActivity(), R.string.google_authenticator_not_found);
        }
    }
}
