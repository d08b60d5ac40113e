/*
 * Same routing as the click handler: the button index and extras go to the fragment's listener if
 * present, else a RequestExtras event is posted to the default EventBus.
 */
package norravio.android.fragment;

import android.content.DialogInterface;

import org.greenrobot.eventbus.EventBus;

class DialogClickRelay implements DialogInterface.OnClickListener {
    final EventDialogFragment owner;

    DialogClickRelay(EventDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (owner.listener != null) {
            owner.listener.onDialogClick(which, owner.getExtras());
        } else {
            // Without a listener the click still reaches any EventBus subscriber.
            EventBus.getDefault().post(new RequestExtras(which, owner.getExtras()));
        }
    }
}
