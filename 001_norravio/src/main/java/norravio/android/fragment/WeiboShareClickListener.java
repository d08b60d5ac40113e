/*
 * Click handler that starts an intent built from a decoded action string and a URI. The URI is a
 * decoded prefix, then the share_to_weibo_content text, then a decoded suffix. If no app can
 * handle it, a toast reports that no web browser is available.
 */
package norravio.android.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import norravio.android.R;
import norravio.android.model.json.WeChatShareData;
import norravio.android.utils.ToastUtils;
import norravio.android.v2.ui.albumbackup.MediaFileDownloader;

class WeiboShareClickListener
        implements View.OnClickListener {
    final ShareFragment fragment;

    WeiboShareClickListener(ShareFragment shareFragment) {
        fragment = shareFragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent =
                new Intent(WeChatShareData.decode(""),
                        Uri.parse(new StringBuilder().append(MediaFileDownloader.decode("")).append(
                                fragment.getString(R.string.share_to_weibo_content)).append(
                                WeChatShareData.decode(""))
                                .toString()));
        // startActivity throws ActivityNotFoundException when nothing resolves the intent.
        // Catching it shows the no_web_browser toast through the fragment's activity instead.
        try {
            fragment.startActivity(intent);
        } catch (ActivityNotFoundException ane) {
            ToastUtils.showToast(fragment.getActivity(),
                    R.string.no_web_browser);
        }
    }
}
