/*
 * Handles OK in the file-name dialog. An empty or null name shows a toast and leaves the dialog
 * open. When there is no listener or validate returns false for the parent path and name, it posts
 * a StringPair of both on EventBus and dismisses. When validate returns true it only dismisses.
 */
package norravio.android.fragment;

import android.view.View;
import android.widget.EditText;

import norravio.android.R;
import norravio.android.utils.CryptoUtils;
import norravio.android.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

class TextEntryClickListener implements View.OnClickListener {
    final FileNameDialogFragment fragment;
    final EditText input;
    final String parentPath;

    TextEntryClickListener(FileNameDialogFragment dialogFragment, EditText editText, String parent) {
        fragment = dialogFragment;
        input = editText;
        parentPath = parent;
    }

    @Override
    public void onClick(View v) {
        if (CryptoUtils.isNullOrEmpty(input.getText().toString())) {
            ToastUtils.showToast(fragment.getActivity(), R.string.empty_name_toast);
            return;
        }
        if (fragment.listener == null || !fragment.listener.validate(parentPath, input.getText().toString())) {
            EventBus.getDefault().post(new StringPair(parentPath, input.getText().toString()));
            fragment.dismiss();
            return;
        }
        fragment.dismiss();
    }
}
