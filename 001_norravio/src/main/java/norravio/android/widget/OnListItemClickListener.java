/*
 * Receives the ListItem that was clicked in a list.
 */
package norravio.android.widget;

public interface OnListItemClickListener {
    void onItemClick(ListItem item);
}
