/*
 * Opens a share link built around the share text resource, showing a toast when no activity can
 * handle it.
 */
package norravio.android.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import norravio.android.R;
import norravio.android.delegate.FileListDelegate;
import norravio.android.push.RomUtil;
import norravio.android.utils.ToastUtils;

class ShareClickListener implements View.OnClickListener {
  final ShareAppFragment fragment;

  ShareClickListener(ShareAppFragment shareAppFragment) {
    this.fragment = shareAppFragment;
  }

  @Override
  public void onClick(View view) {
    // The intent action and the URI prefix and suffix come from decoded strings, with the share
    // text placed between them.
    Intent intent = new Intent(FileListDelegate.decode((Object) ""),
            Uri.parse(RomUtil.decode("")
                    + this.fragment.getString(R.string.share_to_weibo_content)
                    + FileListDelegate.decode((Object) "")));
    try {
      this.fragment.startActivity(intent);
    } catch (ActivityNotFoundException unused) {
      ToastUtils.showToast(this.fragment.getActivity(), R.string.no_web_browser);
    }
  }
}
