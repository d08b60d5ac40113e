/*
 * Runnable that shows the resend-blocked string as a toast on the activity of the owner held by
 * the given LoginRunnable.
 */
package norravio.android.fragment;

import norravio.android.R;
import norravio.android.utils.ToastUtils;

class ResendBlockedRunnable implements Runnable {
    final LoginRunnable runnable;

    ResendBlockedRunnable(LoginRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        ToastUtils.showMessage(runnable.owner.getActivity(), runnable.owner.getString(R.string.resend_blocked_msg));
    }
}
