/*
 * Collects menu entries for one target position and shows them either as an anchored popup or,
 * after useBottomSheet, as a BottomSheetFragment. In the bottom sheet, the first row describes the
 * attached directory or file. Before building either menu, the listener receives this helper
 * through onMenuRequested. Selections return through onMenuItemSelected with the same target,
 * matched back to entries by id.
 */
package norravio.android.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import norravio.android.AccountManager2;
import norravio.android.R;
import norravio.android.common.IconResolver;
import norravio.android.common.Preconditions2;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;
import norravio.android.delegate.FavoriteCacheManager;
import norravio.android.utils.CryptoUtils;
import norravio.android.utils.PermissionLabels;

public final class ShareMenuHelper {

  /**
   * Used as the header row's id. If an entry also uses -1, clicking the header reports that entry.
   */
  public static final int NO_ID = -1;

  private static final int NO_ICON_RES = -1;

  /**
   * While false, showBottomSheet falls back to the popup menu; only useBottomSheet sets it.
   */
  private boolean bottomSheetEnabled = false;

  private Context context;

  OnItemActionListener listener;

  PositionHolder target;

  /**
   * Kept in insertion order and used by both menus and by the click lookup.
   */
  List<MenuEntry> items = new ArrayList<>();

  /**
   * Entries with this id are tinted in the warning color in the bottom sheet.
   */
  private static final int TYPE_WARNING = 4;

  /**
   * The directory or file that the bottom-sheet header describes; any other value, including null,
   * gives no header.
   */
  private Object data;

  /**
   * Casts the argument to String, so a non-String argument throws ClassCastException. It fills a
   * result of the same length from the last character backward, XORing alternately with 41 and
   * 'D'. For length 3, index 2 uses 41, index 1 uses 'D' and index 0 uses 41, while an empty input
   * returns an empty string.
   */
  public static String decode(Object obj) {
    String content = (String) obj;

    char[] chars = new char[content.length()];
    int length = chars.length - 1;
    int index = length;
    while (index >= 0) {
      int next = index - 1;
      chars[index] = (char) (content.charAt(index) ^ 41);
      // Stops once index 0 has been written, which happens for odd lengths.
      if (next < 0) {
        break;
      }
      // Steps back two positions past the pair just filled.
      index = next - 1;
      chars[next] = (char) (content.charAt(next) ^ 'D');
    }
    return new String(chars);
  }

  public ShareMenuHelper(Context context, OnItemActionListener listener, PositionHolder target) {
    Preconditions2.checkNotNull(context);
    Preconditions2.checkNotNull(listener);
    Preconditions2.checkNotNull(target);

    this.context = context;
    this.listener = listener;
    this.target = target;
  }

  /**
   * Same as the three-argument form, plus the data that createHeaderItem describes.
   */
  public ShareMenuHelper(Context context, OnItemActionListener listener, PositionHolder target, Object data) {
    Preconditions2.checkNotNull(context);
    Preconditions2.checkNotNull(listener);
    Preconditions2.checkNotNull(target);

    this.context = context;
    this.listener = listener;
    this.target = target;
    this.data = data;
  }

  public void addItem(int toggleState, int icon, int title, int id) {
    // Resolves the title string resource with the helper's context, then delegates to the
    // CharSequence overload.
    addItem(toggleState, icon, context.getString(title), id);
  }

  public void addItem(int toggleState, int icon, CharSequence title, int id) {
    MenuEntry item = new MenuEntry(icon, title, id);
    items.add(item);
  }

  public void useBottomSheet() {
    bottomSheetEnabled = true;
  }

  /**
   * Builds the bottom-sheet header and marks it selected. A directory gets the favorite or plain
   * folder icon and its display name. A file gets its resolved icon, its name and a summary of its
   * upper-cased extension and formatted size. Any other data returns null.
   */
  public ListSectionItem createHeaderItem() {
    ListSectionItem headerItem = null;
    if (data instanceof NorravioDirectory) {
      NorravioDirectory directory = (NorravioDirectory) data;
      if (FavoriteCacheManager.isFavorite(directory.getPath())) {
        headerItem = ListSectionItem.create(
            NO_ID, R.drawable.icon_folder_favorite, directory.getPath().getDisplayName());
      } else {
        headerItem = ListSectionItem.create(NO_ID, R.drawable.icon_folder, directory.getPath().getDisplayName());
      }
    } else if (data instanceof NorravioFile) {
      NorravioFile file = (NorravioFile) data;
      int icon = IconResolver.getInstance().getIconRes(file.getPath());
      String extension = file.getPath().getFileExtension();
      // An extension of "pdf" becomes "PDF". A null or empty extension falls back to the common
      // unknown string.
      String formattedType = !TextUtils.isEmpty(extension) ? extension.toUpperCase() : AccountManager2.getContext().getString(R.string.common_unknown);

      String summary = AccountManager2.getContext().getString(
          R.string.share_file_summary, formattedType, CryptoUtils.formatByteSize(file.getSize()));
      headerItem = ListSectionItem.create(NO_ID, icon, file.getPath().getDisplayName(), summary);
    }

    if (headerItem != null) {
      // This header becomes the fragment's first item, whose isSelectedWithSummary reorderItems
      // reads.
      headerItem.selected = true;
    }
    return headerItem;
  }

  public void showBottomSheet(View sender) {
    listener.onMenuRequested(this, target);
    if (!bottomSheetEnabled) {
      showMenu(sender, false);
      return;
    }
    BottomSheetFragment fragment = new BottomSheetFragment();
    ListSectionItem headerItem = createHeaderItem();
    if (headerItem != null) {
      fragment.addItem(headerItem);
    }

    // Each entry becomes a bottom-sheet row that keeps the entry's id, so clicks can be matched
    // back to it.
    for (MenuEntry entry : items) {
      ListSectionItem item =
          ListSectionItem.create(entry.getId(), entry.getIcon(), entry.getTitle());
      if (entry.id == TYPE_WARNING) {
        item.color = ContextCompat.getColor(context, R.color.warning_color);
      }
      fragment.addItem(item);
    }
    fragment.setListener(this::onBottomSheetItemClicked);
    // Must run before show, because the fragment builds its list from items only when its view is
    // created.
    fragment.reorderItems();
    // The context must be an AppCompatActivity, or this cast throws ClassCastException.
    fragment.show(((AppCompatActivity) context).getSupportFragmentManager(),
            PermissionLabels.decode((Object) ""));
  }

  /**
   * Reports every entry whose id equals the clicked row's id, so a shared id reports each of those
   * entries.
   */
  private void onBottomSheetItemClicked(ListSectionItem item) {
    for (MenuEntry entry : items) {
      if (item.id == entry.getId()) {
        listener.onMenuItemSelected(entry, target);
      }
    }
  }

  public void showPopupAnchored(View sender) {
    showMenu(sender, true);
  }

  /**
   * Builds a PopupMenu anchored to sender, with one item per entry in insertion order and the
   * entry id as the item id for lookup on click. showBottomSheet passes false because it has
   * already notified the listener.
   */
  public void showMenu(View sender, boolean requestMenu) {
    if (requestMenu) {
      listener.onMenuRequested(this, target);
    }

    PopupMenu menu = new PopupMenu(context, sender);
    Menu m = menu.getMenu();
    for (MenuEntry entry : items) {
      m.add(Menu.NONE, entry.getId(), Menu.NONE, entry.getTitle());
    }

    menu.setOnMenuItemClickListener(new PopupMenuClickListener(this));
    menu.show();
  }

}
