package norravio.android.fragment;

import android.view.View;

class DialogNegativeClickListener implements View.OnClickListener {
    final SpaceExhaustedDialogFragment fragment;

    DialogNegativeClickListener(SpaceExhaustedDialogFragment spaceExhaustedDialogFragment) {
        this.fragment = spaceExhaustedDialogFragment;
    }

    @Override
    public void onClick(View view) {
        if (this.fragment.positiveListener != null) {
            this.fragment.positiveListener.onClick(this.fragment.negativeButton);
        }
        this.fragment.dismissAllowingStateLoss();
    }
}
