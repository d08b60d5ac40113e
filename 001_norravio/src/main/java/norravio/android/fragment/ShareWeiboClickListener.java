/*
 * On click, builds a URI string by joining a decoded prefix, the localized share_to_weibo_content
 * text and a decoded suffix. It then starts an Intent with a decoded action for that URI. If no
 * activity can handle the Intent, the user sees the no_web_browser toast instead.
 */
package norravio.android.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import norravio.android.R;
import norravio.android.StringCodec;
import norravio.android.push.PdfErrorStrings;
import norravio.android.utils.UiUtils;

class ShareWeiboClickListener implements android.view.View.OnClickListener {
    final LikeNorravioDialog owner;

    ShareWeiboClickListener(LikeNorravioDialog dialog) {
        this.owner = dialog;
    }

    public void onClick(View v) {
        StringBuilder sb = new StringBuilder();
        // Because the builder is still empty, inserting at 0 has the same effect as appending, so
        // this prefix comes first.
        sb.insert(0, StringCodec.decode(""));
        sb.append(this.owner.getString(R.string.share_to_weibo_content));
        sb.append(PdfErrorStrings.decode(""));
        Intent i = new Intent(PdfErrorStrings.decode(""), Uri.parse(sb.toString()));

        try {
            this.owner.startActivity(i);
        } catch (ActivityNotFoundException e) {
            UiUtils.showResToast(this.owner.getActivity(), R.string.no_web_browser);
        }

    }
}
