/*
 * Item delegate that binds ordinary drawer menu rows. It sets each row's icon and title from the
 * IntQuad's resource ids, then colors the row by comparing its key with the adapter's
 * selectedItem.
 */
package norravio.android;

import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

class DrawerMenuItemDelegate2 implements ItemViewDelegate<IntQuad> {
    final DrawerMenuAdapter adapter;

    DrawerMenuItemDelegate2(DrawerMenuAdapter drawerMenuAdapter) {
        adapter = drawerMenuAdapter;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.recycler_item_drawer_menu;
    }

    @Override
    public boolean isForViewType(IntQuad item, int position) {
        // True for any row except the promotion-apps and transfer-tasks ids, so every other menu
        // entry shares this layout.
        return item.menuId != R.id.menu_apps_promotion
                && item.menuId != R.id.menu_trans_tasks;
    }

    @Override
    public void convert(ViewHolder holder, final IntQuad drawerMenu, final int position) {
        holder.setImageDrawable(R.id.image_drawer_menu_thumb, ContextCompat.getDrawable(adapter.mContext, drawerMenu.iconRes));
        holder.setText(R.id.text_drawer_menu_title, adapter.mContext.getString(drawerMenu.titleRes));
        ImageView imageView = holder.getView(R.id.image_drawer_menu_thumb);
        // The selected row gets the selected background plus the accent color on title and icon
        // tint. Every other row gets a white background and the secondary text color on both.
        if (drawerMenu.key == adapter.selectedItem) {
            holder.setBackgroundRes(R.id.ll_drawer_menu, R.drawable.bg_drawer_menu_selected);
            holder.setTextColor(R.id.text_drawer_menu_title, ContextCompat.getColor(adapter.mContext, R.color.colorAccent));
            imageView.setColorFilter(ContextCompat.getColor(adapter.mContext, R.color.colorAccent));
        } else {
            holder.setBackgroundColor(R.id.ll_drawer_menu, ContextCompat.getColor(adapter.mContext, R.color.white));
            holder.setTextColor(R.id.text_drawer_menu_title, ContextCompat.getColor(adapter.mContext, R.color.textColorSecond));
            imageView.setColorFilter(ContextCompat.getColor(adapter.mContext, R.color.textColorSecond));
        }
    }
}
