/*
 * RecyclerView adapter for the drawer menu that holds IntQuad rows and picks a layout delegate per
 * row: ordinary menu items, a promotion-apps row and a transfer-tasks row. It keeps the highlight
 * id and selected item that the delegates read while binding, and redraws every row when either
 * changes.
 */
package norravio.android;

import android.content.Context;

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

class DrawerMenuAdapter extends MultiItemTypeAdapter<IntQuad> {

    private static final int VIEW_TYPE_TRANS_TASKS = 2;
    private static final int VIEW_TYPE_MENU_ITEM = 0;
    private static final int VIEW_TYPE_PROMOTION_APPS = 1;

    norravio.android.utils.AppState appState;

    int highlightId = 0;

    int selectedItem;


    void setHighlightId(int highlightId) {
        this.highlightId = highlightId;
        notifyDataSetChanged();
    }

    void setSelectedItem(int id) {
        // An id of -1, or one equal to the current selection, is ignored, so no redraw happens.
        if (selectedItem != id && id != -1) {
            selectedItem = id;
            notifyDataSetChanged();
        }
    }


    DrawerMenuAdapter(Context context, norravio.android.utils.AppState
                      appState, List<IntQuad> data) {
        super(context, data);
        this.appState = appState;
        addItemViewDelegate(VIEW_TYPE_MENU_ITEM, new DrawerMenuItemDelegate2(this));
        addItemViewDelegate(VIEW_TYPE_PROMOTION_APPS, new PromotionAppsDelegate(this));
        addItemViewDelegate(VIEW_TYPE_TRANS_TASKS, new DrawerMenuItemDelegate(this));
    }

    final IntQuad getDataItem(int position) {
        return mDatas.get(position);
    }

}
