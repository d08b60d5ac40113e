package norravio.android.v2.ui.base;

/**
 * A view joined to the object that drives it.
 */
public interface BaseView2<P> {
    void setPresenter(P presenter);
}
