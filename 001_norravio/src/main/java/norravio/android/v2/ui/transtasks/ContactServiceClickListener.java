/*
 * Click handler that starts a chat through the launcher singleton, passing the fragment's activity
 * as it is at click time.
 */
package norravio.android.v2.ui.transtasks;

import android.view.View;

import norravio.android.v2.ui.sobotchat.SobotChatLauncher;

class ContactServiceClickListener implements android.view.View.OnClickListener {
    private final TransTasksFragment fragment;

    ContactServiceClickListener(TransTasksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        SobotChatLauncher.getInstance().startChat(this.fragment.getActivity());
    }
}
