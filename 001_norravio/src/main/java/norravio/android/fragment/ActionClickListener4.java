/*
 * Click handler that reports any click on its view to the share-scope fragment's listener as a
 * cancel.
 */
package norravio.android.fragment;

import android.view.View;

class ActionClickListener4 implements View.OnClickListener {
    final ShareScopeFragment fragment;

    ActionClickListener4(ShareScopeFragment shareScopeFragment) {
        this.fragment = shareScopeFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.listener.onCancel();
    }
}
