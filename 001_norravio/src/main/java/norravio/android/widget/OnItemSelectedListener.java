/*
 * Receives the list item that was chosen in a bottom sheet.
 */
package norravio.android.widget;

public interface OnItemSelectedListener {
    void onItemSelected(ListSectionItem item);
}
