package norravio.android.v2.ui.share.settings.scope;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final EmailInputDialog dialog;

    DismissClickListener(EmailInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
