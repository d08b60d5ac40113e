/*
 * Forwards a dialog button click to the owning item-list fragment's callback, tagged with the
 * fixed code 1, and does nothing when no callback is set.
 */
package norravio.android.fragment;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener {

    final ItemListDialogFragment owner;

    DialogClickListener(ItemListDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.callback != null) {
            owner.callback.onButtonClick(
                    1, dialog, which);
        }
    }
}
