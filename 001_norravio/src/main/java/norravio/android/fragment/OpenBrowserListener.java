/*
 * On click, builds an intent from an action string and a URI, both produced by decoding calls, and
 * starts it from the host fragment.
 */
package norravio.android.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import norravio.android.AppLinks;
import norravio.android.R;
import norravio.android.utils.ToastUtils;
import norravio.android.v2.ui.base.FragmentDelegate;

class OpenBrowserListener implements View.OnClickListener {
    final BrowserHostFragment fragment;

    OpenBrowserListener(BrowserHostFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        Intent intent = new Intent(
                FragmentDelegate.unscramble((Object) ""),
                Uri.parse(AppLinks.decode("")));
        // startActivity throws ActivityNotFoundException when no installed app handles the intent.
        // That case shows a no-browser toast instead of crashing.
        try {
            fragment.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(fragment.getActivity(), R.string.no_web_browser);
        }
    }
}
