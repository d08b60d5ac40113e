package norravio.android.fragment;

/**
 * Told which item (by its id and file) was picked.
 */
public interface SelectionListener2 {
    void onItemSelected(int id, String file);
}
