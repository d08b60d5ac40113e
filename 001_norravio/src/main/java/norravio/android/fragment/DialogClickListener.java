package norravio.android.fragment;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener {

    final DialogHost owner;

    DialogClickListener(DialogHost owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.clickListener != null) {
            owner.clickListener.onButtonClick(
                    1, dialog, which);
        }
    }
}
