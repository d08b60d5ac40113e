/*
 * Forwards each click to the ShareScopeFragment listener's onConfirm, so that listener must be set
 * before the first click.
 */
package norravio.android.fragment;

import android.view.View;

class ForwardingClickListener implements View.OnClickListener {
    final ShareScopeFragment fragment;

    ForwardingClickListener(ShareScopeFragment shareScopeFragment) {
        this.fragment = shareScopeFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.listener.onConfirm();
    }
}
