/*
 * Negative-click handler for the photo backup guide. It calls negativeListener if set, passing
 * positiveButton as the view, then dismisses with state loss allowed.
 */
package norravio.android.fragment;

import android.view.View;

class DismissClickListener3 implements View.OnClickListener {
    final PhotoBackupGuideDialog dialog;

    DismissClickListener3(PhotoBackupGuideDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.negativeListener != null) {
            dialog.negativeListener.onClick(dialog.positiveButton);
        }
        dialog.dismissAllowingStateLoss();
    }
}
