/*
 * Routes a message dialog's button click, along with the dialog's options, to the fragment's
 * listener when one is set. Otherwise it posts a DialogClickEvent on the default EventBus so that
 * subscribers receive it.
 */
package norravio.android.fragment;

import android.content.DialogInterface;

import org.greenrobot.eventbus.EventBus;

class MessageDialogClickListener implements DialogInterface.OnClickListener {
    final MessageDialogFragment fragment;

    MessageDialogClickListener(MessageDialogFragment messageDialogFragment) {
        this.fragment = messageDialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (this.fragment.listener != null) {
            this.fragment.listener.onResult(which, this.fragment.getOptions());
        } else {
            EventBus.getDefault().post(new DialogClickEvent(which, this.fragment.getOptions()));
        }
    }
}
