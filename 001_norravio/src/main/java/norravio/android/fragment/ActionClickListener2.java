/*
 * Click handler that tells the DirectoryPickerFragment's listener the pick was cancelled; the
 * listener must be set.
 */
package norravio.android.fragment;

import android.view.View;

class ActionClickListener2 implements View.OnClickListener {
    final DirectoryPickerFragment host;

    ActionClickListener2(DirectoryPickerFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.listener.onCancel();
    }
}
