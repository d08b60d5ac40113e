/*
 * A StringSelectionCallback that ignores its request code and string and opens the
 * SobotChatLauncher chat from the owning fragment's activity.
 */
package norravio.android.v2.ui.share.settings.scope;

import norravio.android.fragment.StringSelectionCallback;
import norravio.android.v2.ui.sobotchat.SobotChatLauncher;

class ChatLaunchListener implements StringSelectionCallback {

    final ShareScopeFragment fragment;

    ChatLaunchListener(ShareScopeFragment shareFragment) {
        this.fragment = shareFragment;
    }

    @Override
    public void onStringResult(int requestCode, String data) {
        SobotChatLauncher.getInstance().startChat(fragment.getActivity());
    }
}
