/*
 * Runnable that, when run, shows the network-error toast in the activity of the fragment's owner.
 */
package norravio.android.fragment;

import norravio.android.utils.ToastUtils;

class HideKeyboardTask implements Runnable {
    final KeyboardHostFragment fragment;

    HideKeyboardTask(KeyboardHostFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        ToastUtils.showNetworkError(fragment.owner.getActivity());
    }
}
