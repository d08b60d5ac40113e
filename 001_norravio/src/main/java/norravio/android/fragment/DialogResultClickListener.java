/*
 * Button listener that reports a ConfirmDialogFragment result. If the owner has a cancelCallback,
 * the click hands it the stored code and value. Otherwise it posts a DialogResultEvent on the
 * default EventBus with BUTTON_NEGATIVE as the result code and the owner's extras. The pressed
 * button index is not used.
 */
package norravio.android.fragment;

import android.content.DialogInterface;

import org.greenrobot.eventbus.EventBus;

class DialogResultClickListener implements DialogInterface.OnClickListener {
    final ConfirmDialogFragment owner;
    final int                   code;
    final String                value;

    DialogResultClickListener(ConfirmDialogFragment confirmDialogFragment, int code, String value) {
        this.owner = confirmDialogFragment;
        this.code = code;
        this.value = value;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.cancelCallback != null) {
            owner.cancelCallback.onIndexedString(code, value);
        } else {
            EventBus.getDefault().post(new DialogResultEvent(DialogInterface.BUTTON_NEGATIVE, code, value, owner.getExtras()));
        }
    }
}
