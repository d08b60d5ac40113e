package io.zalmedor.appchooser.ui.base;

/**
 * A presenter of the MVP screens: starts its work when its view shows and stops it when the view goes.
 */
public interface BasePresenter {
    void subscribe();

    void unsubscribe();
}
