/*
 * Opens the online customer service chat for the fragment's activity when the group-features
 * prompt reports a result; the code and result text are never read.
 */
package norravio.android.v2.ui.share.settings.scope;

import norravio.android.fragment.ActionResultListener;
import norravio.android.v2.ui.sobotchat.SobotChatLauncher;

class CustomerServiceCallback implements ActionResultListener {

    final ShareScopeFragment fragment;

    CustomerServiceCallback(ShareScopeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActionResult(int code, String result) {
        SobotChatLauncher.getInstance().startChat(fragment.getActivity());
    }
}
