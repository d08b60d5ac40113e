/*
 * Click listener that starts an activity from an intent whose action and URI both come from
 * decoded strings.
 */
package norravio.android.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import norravio.android.R;
import norravio.android.common.sort.CreationDateComparator;
import norravio.android.utils.ToastUtils;
import norravio.android.v2.constants.ErrorCodes;

class WebBrowserClickListener implements View.OnClickListener {
    final BrowserLinkFragment fragment;

    WebBrowserClickListener(BrowserLinkFragment hostFragment) {
        fragment = hostFragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(ErrorCodes.xorDecode(""),
                Uri.parse(CreationDateComparator.decode("")));
        // When no installed app can handle the intent, startActivity throws
        // ActivityNotFoundException, and a toast about the missing web browser is shown instead.
        try {
            fragment.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(fragment.getActivity(), R.string.no_web_browser);
        }

    }
}
