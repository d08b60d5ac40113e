package norravio.android.v2.ui.base;

/**
 * A presenter of the v2 screens: starts its work when its view shows and stops it when the view goes.
 */
public interface BasePresenter extends io.zalmedor.appchooser.ui.base.BasePresenter {
}
