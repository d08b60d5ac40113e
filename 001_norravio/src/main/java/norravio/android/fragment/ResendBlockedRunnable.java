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
        ToastUtils.showMessage(runnable.fragment.getActivity(), runnable.fragment.getString(R.string.resend_blocked_msg));
    }
}
