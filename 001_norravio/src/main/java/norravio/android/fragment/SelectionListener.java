/*
 * Selection contract: report the selected keys, clear them, and receive a selected key with its
 * node id.
 */
package norravio.android.fragment;

import java.util.Set;

public interface SelectionListener {
    Set<String> getSelectedKeys();

    void onClear();

    void onSelected(String key, long nodeId);
}
