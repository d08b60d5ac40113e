/*
 * Gives a plain fragment the same pairing: a presenter, once set, is subscribed on each resume and
 * unsubscribed on each pause, so its work runs only while the fragment is resumed.
 */
package io.zalmedor.appchooser.ui.base;

import androidx.fragment.app.Fragment;

/**
 * A fragment holding its presenter, which works while the fragment is resumed.
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements BaseView<P> {
    public P mPresenter;

    @Override
    public void setPresenter(P presenter) {
        mPresenter = presenter;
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
