package norravio.android.v2.ui.base;

/**
 * A view of the v2 screens, joined to its presenter.
 */
public interface BaseView<P> extends io.zalmedor.appchooser.ui.base.BaseView<P> {
}
