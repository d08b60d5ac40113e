package norravio.android.fragment;

import android.view.View;

class DialogPositiveClickListener implements View.OnClickListener {
    final SpaceExhaustedDialogFragment fragment;

    DialogPositiveClickListener(SpaceExhaustedDialogFragment spaceExhaustedDialogFragment) {
        this.fragment = spaceExhaustedDialogFragment;
    }

    @Override
    public void onClick(View view) {
        if (this.fragment.negativeListener != null) {
            this.fragment.negativeListener.onClick(this.fragment.positiveButton);
        }
        this.fragment.dismissAllowingStateLoss();
    }
}
