/*
 * Ties a presenter to the dialog's resume and pause: it subscribes on every onResume and
 * unsubscribes on every onPause. A presenter set after the dialog is resumed waits for the next
 * resume.
 */
package io.zalmedor.appchooser.ui.base;

import androidx.fragment.app.DialogFragment;

/**
 * A dialog fragment holding its presenter, which works while the dialog is resumed.
 */
public abstract class BaseDialogFragment<P extends BasePresenter> extends DialogFragment implements BaseView<P> {
    public P mPresenter;

    @Override
    public void setPresenter(P presenter) {
        mPresenter = presenter;
    }

    public void dismissDialog() {
        // Allowing state loss lets a presenter close the dialog even after the host has saved its
        // state, where dismiss() would throw.
        dismissAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.subscribe();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPresenter != null) {
            mPresenter.unsubscribe();
        }
    }
}
