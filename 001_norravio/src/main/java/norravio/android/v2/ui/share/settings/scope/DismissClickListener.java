/*
 * Click listener that only dismisses the dialog it was built with; EmailInputDialog uses it for
 * its cancel button.
 */
package norravio.android.v2.ui.share.settings.scope;

import android.view.View;

import androidx.fragment.app.DialogFragment;

class DismissClickListener implements View.OnClickListener {

    final DialogFragment dialog;

    DismissClickListener(DialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
