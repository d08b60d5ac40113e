package norravio.android.fragment;

/**
 * One-method contract: implementers reload their content when refresh is called.
 */
public interface Refreshable {
    void refresh();
}
