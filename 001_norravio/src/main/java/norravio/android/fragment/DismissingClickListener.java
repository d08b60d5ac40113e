/*
 * Close-button listener for ShareLinkDialogFragment that calls the fragment's listener onClose,
 * when one is set, before dismissing the fragment.
 */
package norravio.android.fragment;

import android.view.View;

class DismissingClickListener implements View.OnClickListener {
    final ShareLinkDialogFragment fragment;

    DismissingClickListener(ShareLinkDialogFragment shareLinkDialogFragment) {
        this.fragment = shareLinkDialogFragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.listener != null) fragment.listener.onClose();
        fragment.dismiss();
    }
}
