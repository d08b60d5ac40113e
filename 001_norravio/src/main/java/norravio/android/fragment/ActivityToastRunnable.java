/*
 * Runnable that shows the connection-error toast on the activity of the LoginRunnable's owner.
 */
package norravio.android.fragment;

import norravio.android.utils.ToastUtils;

class ActivityToastRunnable implements Runnable {
    final LoginRunnable host;

    ActivityToastRunnable(LoginRunnable host) {
        this.host = host;
    }

    @Override
    public void run() {
        ToastUtils.showConnectionError(host.owner.getActivity());
    }
}
