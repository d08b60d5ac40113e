/*
 * Confirmation callback that ignores the flag and extra text and starts a customer-service chat
 * from the fragment's current activity whenever it is confirmed.
 */
package norravio.android.v2.ui.share.settings.scope;

import norravio.android.fragment.ConfirmListener2;
import norravio.android.v2.ui.sobotchat.SobotChatLauncher;

class CustomerServiceListener implements ConfirmListener2 {
    final ShareScopeFragment fragment;

    CustomerServiceListener(ShareScopeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm(int flag, String extra) {
        SobotChatLauncher.getInstance().startChat(fragment.getActivity());
    }
}
