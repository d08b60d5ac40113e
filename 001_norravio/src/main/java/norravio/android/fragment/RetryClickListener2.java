/*
 * Click handler that calls the DirectoryPickerFragment listener's onConfirm; the listener must be
 * set.
 */
package norravio.android.fragment;

import android.view.View;

class RetryClickListener2 implements android.view.View.OnClickListener {
    final DirectoryPickerFragment host;

    RetryClickListener2(DirectoryPickerFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.listener.onConfirm();
    }
}
