/*
 * Receives menu selections and is told before a menu is built.
 */
package norravio.android.widget;

public interface OnItemActionListener {
    boolean onMenuItemSelected(MenuEntry item, PositionHolder holder);

    void onMenuRequested(ShareMenuHelper shareMenuHelper, PositionHolder holder);
}
