/*
 * Callbacks for a menu being opened and for an item being selected.
 */
package norravio.android.widget;

public interface MenuActionListener {
  boolean onMenuItemSelected(MenuEntry item, IdHolder data);

  void onMenuOpened(FileActionMenu menu, IdHolder data);
}
