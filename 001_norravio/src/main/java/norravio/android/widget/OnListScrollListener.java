package norravio.android.widget;

/** Told when its list (or dialog) is scrolled on, or cancelled. */
public interface OnListScrollListener {

    void onScrolled(int dx, int dy);

    void onCancel();
}
