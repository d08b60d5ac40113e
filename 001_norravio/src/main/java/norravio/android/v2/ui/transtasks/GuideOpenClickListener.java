/*
 * Opens the chat screen, through the shared launcher, using the fragment's activity as context.
 */
package norravio.android.v2.ui.transtasks;

import android.view.View;

import norravio.android.v2.ui.sobotchat.SobotChatLauncher;

class GuideOpenClickListener implements View.OnClickListener {

    final TransferTasksFragment fragment;

    GuideOpenClickListener(TransferTasksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SobotChatLauncher.getInstance().startChat(fragment.getActivity());
    }
}
