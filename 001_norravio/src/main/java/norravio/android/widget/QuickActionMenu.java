/*
 * Builds and shows a popup menu whose items a listener supplies again on each show.
 * showQuickActionMenu clears the item list and asks the listener to refill it through add. It then
 * copies each item into an androidx PopupMenu anchored to the given view. When an item is clicked,
 * it finds the item with the matching id and passes it, with the shared info object, back to the
 * listener. The same item list serves both building and click lookup, so items added outside the
 * listener callback are dropped on the next show.
 */
package norravio.android.widget;

import android.content.Context;
import androidx.appcompat.widget.PopupMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import norravio.android.common.Preconditions;

public final class QuickActionMenu {

  public static final int NONE = -1;
  private static final int SHOW_MAX_ITEMS_FIRST = 4;

  private static final int SHOW_MORE_MENU_ITEM_ID = -1;

  private List<QuickActionItem> quickActionItems_ = new ArrayList<>();
  private QuickActionMenuListener quickActionMenuListener_;
  private Context context_;
  private QuickActionMenuInfo info_;

  /**
   * All three arguments are checked to be non-null before any field is set, so a half-built menu
   * is never kept.
   */
  public QuickActionMenu(Context context, QuickActionMenuListener quickActionMenuListener,
      QuickActionMenuInfo info) {
    Preconditions.checkNotNull(context);
    Preconditions.checkNotNull(quickActionMenuListener);
    Preconditions.checkNotNull(info);

    context_ = context;
    quickActionMenuListener_ = quickActionMenuListener;
    info_ = info;
  }

  /**
   * Resolves the title from the string resource through the context given at construction, then
   * delegates to the String overload.
   */
  public void add(int order, int itemId, int titleRes, int icon) {
    add(order, itemId, context_.getString(titleRes), icon);
  }

  public void add(int order, int itemId, String title, int icon) {
    QuickActionItem quickActionItem = new QuickActionItem(itemId, title, icon);
    quickActionItems_.add(quickActionItem);
  }

  public void showQuickActionMenu(View parent) {
    // Clearing first makes each show reflect only what the listener adds now; without it, items
    // from earlier shows would appear again.
    quickActionItems_.clear();
    quickActionMenuListener_.onCreateQuickActionMenu(this, info_);
    PopupMenu popupMenu = new PopupMenu(context_, parent);
    Menu menu = popupMenu.getMenu();

    for (QuickActionItem quickActionItem : quickActionItems_) {
      // Each entry uses group and order Menu.NONE, so entries appear in the sequence add was
      // called.
      menu.add(Menu.NONE, quickActionItem.getItemId(), Menu.NONE, quickActionItem.getTitle());
    }

    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem item) {
        // Linear search by id; if two items share an id, the first one added is the one reported.
        for (QuickActionItem quickActionItem : quickActionItems_) {
          if (item.getItemId() == quickActionItem.getItemId()) {
            return quickActionMenuListener_.onQuickActionItemSelected(quickActionItem, info_);
          }
        }
        // A click whose id matches no stored item is reported as not consumed.
        return false;
      }
    });
    popupMenu.show();
  }

  public interface QuickActionMenuListener {

    void onCreateQuickActionMenu(QuickActionMenu quickActionMenu, QuickActionMenuInfo info);

    /**
     * @param quickActionItem selected quick action item
     * @param info should be transfered if a certain operation is requested
     * @return true for the event has been consumed and vise versa
     */
    boolean onQuickActionItemSelected(QuickActionItem quickActionItem, QuickActionMenuInfo info);
  }

  /**
   * Immutable entry; its constructor is package-private, so code outside this package gets items
   * only through add.
   */
  public static class QuickActionItem {
    private final String title_;
    private final int iconRes_;
    private final int itemId_;

    QuickActionItem(int itemId, String title, int iconRes) {
      title_ = title;
      iconRes_ = iconRes;
      itemId_ = itemId;
    }

    public String getTitle() {
      return title_;
    }

    public int getIcon() {
      return iconRes_;
    }

    public int getItemId() {
      return itemId_;
    }
  }

  /**
   * position should be updated with index of selected item in list view before passed into {@link
   * QuickActionMenu#showQuickActionMenu(View)}
   */
  public static class QuickActionMenuInfo {
    /**
     * Public and mutable, so the caller can update the position in place between shows without
     * building a new menu.
     */
    public int position;

    public QuickActionMenuInfo(int position) {
      this.position = position;
    }
  }
}
