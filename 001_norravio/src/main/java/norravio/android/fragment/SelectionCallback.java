/*
 * Interface for selecting by key and ID, reading the selected keys and clearing the selection.
 */
package norravio.android.fragment;

import java.util.Set;

public interface SelectionCallback{

    public void select(String key, long id);

    public Set<String> getSelectedKeys();

    public void clearSelection();
}
