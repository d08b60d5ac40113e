/*
 * Plain row model holding an item type, an icon resource, a title and an optional summary. color
 * and checkedState start at -1 and selectable starts false. Callers set these public fields
 * directly after create(), which only calls the matching constructor.
 */
package norravio.android.widget;

import android.text.TextUtils;

public class ListItem {
  public int itemType;
  public int iconRes;
  public CharSequence title;
  public CharSequence summary;
  public int color = -1;
  public int checkedState = -1;
  public boolean selectable = false;

  public ListItem(int itemType, int iconRes, CharSequence title) {
    this.itemType = itemType;
    this.title = title;
    this.iconRes = iconRes;
  }

  public ListItem(int itemType, int iconRes, CharSequence title, CharSequence summary) {
    this.itemType = itemType;
    this.title = title;
    this.iconRes = iconRes;
    this.summary = summary;
  }

  public static ListItem create(int itemType, int iconRes, CharSequence title) {
    return new ListItem(itemType, iconRes, title);
  }

  public static ListItem create(int itemType, int iconRes, CharSequence title, CharSequence summary) {
    return new ListItem(itemType, iconRes, title, summary);
  }

  public boolean isSelectableWithSummary() {
    // A null summary counts as empty.
    return selectable && !TextUtils.isEmpty(summary);
  }
}
