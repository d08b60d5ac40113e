/*
 * Opens a help page on click. It builds an Intent from a decoded action string and a fixed web
 * address, then starts it from the host fragment.
 */
package norravio.android.v2.ui.login.passcode;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import norravio.android.common.RecentlyOpenedFile;

class HelpClickListener implements View.OnClickListener {
    final PasscodeFragment host;

    HelpClickListener(PasscodeFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(RecentlyOpenedFile.decode(""), Uri.parse("https://help.example/?p=2936"));
        host.startActivity(intent);
    }
}
