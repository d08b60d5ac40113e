/*
 * Forwards a dialog button press to the owning MessageDialogFragment's listener when one is set,
 * otherwise posts a DialogClickEvent on the default EventBus, carrying the button code and the
 * owner's options.
 */
package norravio.android.fragment;

import android.content.DialogInterface;

import org.greenrobot.eventbus.EventBus;

class ConfirmClickListener2 implements DialogInterface.OnClickListener {
    final MessageDialogFragment owner;

    ConfirmClickListener2(MessageDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.owner.listener != null) {
            this.owner.listener.onResult(which, this.owner.getOptions());
        } else {
            EventBus.getDefault().post(new DialogClickEvent(which, this.owner.getOptions()));
        }
    }
}
