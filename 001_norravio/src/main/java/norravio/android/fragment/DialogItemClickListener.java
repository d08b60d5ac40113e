package norravio.android.fragment;

import android.content.DialogInterface;

import org.greenrobot.eventbus.EventBus;

class DialogItemClickListener implements DialogInterface.OnClickListener {
    final MessageDialogFragment fragment;

    DialogItemClickListener(MessageDialogFragment messageDialogFragment) {
        this.fragment = messageDialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        if (this.fragment.listener != null) {
            this.fragment.listener.onResult(n, this.fragment.getOptions());
            // Returning here keeps the result from also going out on the EventBus.
            return;
        }
        EventBus.getDefault().post(new DialogClickEvent(n, this.fragment.getOptions()));
    }
}
