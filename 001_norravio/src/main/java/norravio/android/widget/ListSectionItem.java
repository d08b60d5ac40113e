/*
 * Holds the data for one row of a section list: an id, an icon resource, a title, an optional
 * summary, a selection flag and a title color. NSListView turns each item into a section view and
 * uses the id as that view's id.
 */
package norravio.android.widget;

import android.text.TextUtils;

public class ListSectionItem {
    public int id;
    public CharSequence title;
    public int iconRes;
    public CharSequence summary;
    // 选中时显示头部栏且不响应点击
    public boolean selected = false;
    /**
     * -1 means no custom title color; NSListView only applies values other than -1.
     */
    public int color = -1;


    public ListSectionItem(int id, int iconRes, CharSequence title) {
        this.id = id;
        this.title = title;
        this.iconRes = iconRes;
    }

    public ListSectionItem(int id, int iconRes, CharSequence title, CharSequence summary) {
        this.id = id;
        this.title = title;
        this.iconRes = iconRes;
        this.summary = summary;
    }

    public static ListSectionItem create(int id, int iconRes, CharSequence title) {
        return new ListSectionItem(id, iconRes, title);
    }

    public static ListSectionItem create(int id, int iconRes, CharSequence title, CharSequence summary) {
        return new ListSectionItem(id, iconRes, title, summary);
    }

    /**
     * True only for a selected item whose summary is neither null nor empty.
     */
    public boolean isSelectedWithSummary() {
        return selected && !TextUtils.isEmpty(summary);
    }
}
