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

import norravio.android.AppPreferences;
import norravio.android.R;
import norravio.android.common.DefaultStrings;
import norravio.android.common.FileIconResolver;
import norravio.android.common.Preconditions2;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;
import norravio.android.delegate.FavoriteCacheManager;
import norravio.android.utils.StringHelper;

/**
 * 文件操作菜单显示工具类
 */
public final class FileActionMenu {

  public static final int NO_ITEM = -1;
  private static final int MAX_ITEMS = 4;
  private static final int NO_RESOURCE = -1;
  private boolean dismissed = false;
  private Context context;

  private Object extra;

  List<MenuEntry> menuItems = new ArrayList<>();
  IdHolder data;

  MenuActionListener listener;


  public FileActionMenu(Context context, MenuActionListener listener, IdHolder data) {
    Preconditions2.checkNotNull(context);
    Preconditions2.checkNotNull(listener);
    Preconditions2.checkNotNull(data);

    this.context = context;
    this.listener = listener;
    this.data = data;
  }

  public FileActionMenu(Context context, MenuActionListener listener, IdHolder data, Object extra) {
    Preconditions2.checkNotNull(context);
    Preconditions2.checkNotNull(listener);
    Preconditions2.checkNotNull(data);

    this.context = context;
    this.listener = listener;
    this.data = data;
    this.extra = extra;
  }

  public void addItem(int groupId, int itemId, int titleRes, int order) {
    addItem(groupId, itemId, context.getString(titleRes), order);
  }

  public void addItem(int groupId, int itemId, CharSequence title, int order) {
    MenuEntry item = new MenuEntry(itemId, title, order);
    menuItems.add(item);
  }

  public void dismiss() {
    this.dismissed = true;
  }

  public ListItem buildFileItem() {
    ListItem fileItem = null;
    if (extra instanceof NorravioDirectory) {
      NorravioDirectory item = (NorravioDirectory) extra;
      fileItem = ListItem.create(-1,
          FavoriteCacheManager.isFavorite(item.getPath()) ? R.drawable.icon_folder_favorite : R.drawable.icon_folder,
          item.getPath().getDisplayName()
      );
    } else if (extra instanceof NorravioFile) {
      NorravioFile item = (NorravioFile) extra;
      final int iconRes = FileIconResolver.getInstance().getIconRes(item.getPath());
      String ext = item.getPath().getFileExtension();
      if (!TextUtils.isEmpty(ext)) {
        ext = ext.toUpperCase();
      } else {
        ext = AppPreferences.getAppContext().getString(R.string.common_unknown);
      }
      String summary = AppPreferences.getAppContext().getString(R.string.share_file_summary,
          ext, StringHelper.formatSize(item.getSize()));
      fileItem = ListItem.create(-1,
          iconRes,
          item.getPath().getDisplayName(), summary
      );
    }
    if (fileItem != null) {
      fileItem.selectable = true;
    }
    return fileItem;
  }

  public void showDialog(View anchorView) {
    listener.onMenuOpened(this, data);
    if (!dismissed) {
      showPopupMenu(anchorView, false);
      return;
    }
    BottomSheetFragment fragment = new BottomSheetFragment();

    ListItem fileItem = null;
    if ((fileItem = buildFileItem()) != null) {
      fragment.addItem(toSectionItem(fileItem));
    }

    for (MenuEntry menuItem : menuItems) {
      ListItem item = ListItem.create(menuItem.getId(), menuItem.getIcon(), menuItem.getTitle());
      if (menuItem.id == 4) {
        item.color = ContextCompat.getColor(context, R.color.warning_color);
        item.checkedState = ContextCompat.getColor(context, R.color.warning_color);
      }

      if (menuItem.id == 17) {
        item.checkedState = ContextCompat.getColor(context, R.color.colorOnSurfaceLight);
      }
      fragment.addItem(toSectionItem(item));
    }

    fragment.setListener(item -> {
      for (MenuEntry menuItem : menuItems) {
        if (item.id == menuItem.getId()) {
          listener.onMenuItemSelected(menuItem, data);
        }
      }
    });
    fragment.reorderItems();
    fragment.show(
        ((AppCompatActivity) context).getSupportFragmentManager(),
        DefaultStrings.decode((Object) "")
    );
  }

  /** The bottom sheet's form of a menu row. */
  public static ListSectionItem toSectionItem(ListItem item) {
    ListSectionItem sectionItem = new ListSectionItem(item.itemType, item.iconRes, item.title, item.summary);
    sectionItem.color = item.color;
    sectionItem.selected = item.selectable;
    return sectionItem;
  }

  public void showPopup(View anchorView) {
    showPopupMenu(anchorView, true);
  }

  public void showPopupMenu(View anchorView, boolean notifyListener) {
    if (notifyListener) {
      listener.onMenuOpened(this, data);
    }
    PopupMenu popupMenu = new PopupMenu(context, anchorView);
    Menu menu = popupMenu.getMenu();
    for (MenuEntry item : menuItems) {
      menu.add(0, item.getId(), 0, item.getTitle());
    }
    popupMenu.setOnMenuItemClickListener(new PopupMenuItemClickListener(this));
    popupMenu.show();
  }

  public static String decryptString(Object object) {
    String str = (String) object;
    int length = str.length();
    char[] arr = new char[length];
    int i = length - 1;
    while (i >= 0) {
      char charAt = str.charAt(i);
      int i2 = i - 1;
      arr[i] = (char) (charAt ^ '\u0005');
      if (i2 < 0) {
        return new String(arr);
      }
      arr[i2] = (char) (str.charAt(i2) ^ 'X');
      i -= 2;
    }
    return new String(arr);
  }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decode(Object s) {
        return (String) s;
    }
}
