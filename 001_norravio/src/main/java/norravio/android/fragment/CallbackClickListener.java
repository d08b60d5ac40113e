/*
 * On click, calls onFinish on the callback held in the directory picker fragment's field; the
 * clicked view is not used.
 */
package norravio.android.fragment;

import android.view.View;

class CallbackClickListener implements View.OnClickListener {
    final DirectoryPickerFragment fragment;

    CallbackClickListener(DirectoryPickerFragment dialogFragment) {
        fragment = dialogFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.callback.onFinish();
    }
}
