/*
 * On click, builds an Intent from a decoded action and a decoded URI and starts it from the owning
 * LikeNorravioDialog. If no activity can handle it, the user sees the no_web_browser toast
 * instead.
 */
package norravio.android.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import norravio.android.R;
import norravio.android.text.codec.TextCodec;
import norravio.android.utils.UiUtils;
import norravio.android.v2.ui.sobotchat.ChatStrings;

class OpenBrowserClickListener implements android.view.View.OnClickListener {
    final LikeNorravioDialog owner;

    OpenBrowserClickListener(LikeNorravioDialog dialog) {
        this.owner = dialog;
    }

    public void onClick(View v) {
        Intent i = new Intent(TextCodec.decode(""), Uri.parse(ChatStrings.decode((Object) "")));

        try {
            this.owner.startActivity(i);
        } catch (ActivityNotFoundException e) {
            UiUtils.showResToast(this.owner.getActivity(), R.string.no_web_browser);
        }

    }
}
