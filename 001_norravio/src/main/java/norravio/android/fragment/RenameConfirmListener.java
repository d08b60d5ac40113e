/*
 * Confirms a rename. It rejects an empty entry with a toast; otherwise it offers the old and new
 * names to the fragment's listener and dismisses the dialog.
 */
package norravio.android.fragment;

import android.view.View;
import android.widget.EditText;

import norravio.android.R;
import norravio.android.utils.StringHelper;
import norravio.android.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

class RenameConfirmListener implements View.OnClickListener {
    final RenameDialogFragment fragment;
    final EditText input;
    final String name;

    RenameConfirmListener(RenameDialogFragment fragment, EditText input, String name) {
        this.fragment = fragment;
        this.input = input;
        this.name = name;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // A null or empty input keeps the dialog open and only shows the toast.
        if (StringHelper.isNullOrEmpty(this.input.getText().toString())) {
            ToastUtils.showToast(this.fragment.getActivity(), R.string.empty_name_toast);
            return;
        }
        // If there is no listener or it returns false, the names are posted on the default
        // EventBus as a LabelValue instead. Either way the dialog closes.
        if (this.fragment.listener != null && this.fragment.listener.onRename(this.name, this.input.getText().toString())) {
            this.fragment.dismiss();
        } else {
            EventBus.getDefault().post(new LabelValue(this.name, this.input.getText().toString()));
            this.fragment.dismiss();
        }
    }
}
