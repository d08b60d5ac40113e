package io.zalmedor.appchooser.ui.base;

/**
 * A view of the MVP screens, joined to its presenter.
 */
public interface BaseView<P> {
    void setPresenter(P presenter);
}
