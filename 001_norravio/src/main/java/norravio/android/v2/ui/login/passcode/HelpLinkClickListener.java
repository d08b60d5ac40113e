/*
 * Opens a fixed help web page by starting an activity whose Intent has that address as its data
 * and an action taken from PermissionNames.decode.
 */
package norravio.android.v2.ui.login.passcode;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import norravio.android.delegate.PermissionNames;

class HelpLinkClickListener implements View.OnClickListener {
    final PasscodeFragment fragment;

    HelpLinkClickListener(PasscodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.startActivity(new Intent(PermissionNames.decode(""), Uri.parse("http://www.docs.example/s/help/?p=2936")));
    }
}
