/*
 * Click handler for the SpaceExhaustedDialogFragment button. It invokes the negative listener when
 * one is set, then dismisses the dialog in every case, allowing state loss.
 */
package norravio.android.fragment;

import android.view.View;

/**
 * <code>ButtonDialogClickListener</code> 为 <code>SpaceExhaustedDialogFragment</code> 中的
 * Button 提供点击监听
 */
class ButtonDialogClickListener implements View.OnClickListener {
    final SpaceExhaustedDialogFragment dialog;

    ButtonDialogClickListener(SpaceExhaustedDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.negativeListener != null) {
            dialog.negativeListener.onClick(dialog.positiveButton);
        }

        // Allowing state loss lets the dismissal commit even after the activity has saved its
        // state, where a plain dismiss would throw.
        dialog.dismissAllowingStateLoss();
    }
}
