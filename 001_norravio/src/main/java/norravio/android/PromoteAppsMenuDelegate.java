/*
 * Renders the drawer-menu row for the app-promotion entry in DrawerMenuAdapter's multi-type list.
 * isForViewType claims only items whose menuId is menu_apps_promotion. convert fills that row's
 * icon, title and red dot from the item and from the owner's context and data helper.
 */
package norravio.android;

import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

class PromoteAppsMenuDelegate implements ItemViewDelegate<IntKey> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.recycler_item_drawer_menu_promote_apps;
    }

    @Override
    public boolean isForViewType(IntKey item, int position) {
        return item.menuId == R.id.menu_apps_promotion;
    }

    final DrawerMenuAdapter owner;

    PromoteAppsMenuDelegate(DrawerMenuAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void convert(ViewHolder holder, IntKey item, int position) {
        holder.setImageDrawable(R.id.image_drawer_menu_thumb, ContextCompat.getDrawable(owner.mContext, item.iconRes));
        holder.setText(R.id.text_drawer_menu_title, owner.mContext.getString(item.titleRes));
        // The red dot's visibility follows dataHelper.isRedDotShown() each time the row is bound.
        holder.setVisible(R.id.image_drawer_menu_red_dot, owner.dataHelper.isRedDotShown());

        ImageView menuThumb = holder.getView(R.id.image_drawer_menu_thumb);
        // The title and the icon both get colorOnSurfaceLight; the icon is tinted through a color
        // filter instead of a different drawable.
        holder.setTextColor(R.id.text_drawer_menu_title, ContextCompat.getColor(owner.mContext, R.color.colorOnSurfaceLight));
        menuThumb.setColorFilter(ContextCompat.getColor(owner.mContext, R.color.colorOnSurfaceLight));
    }
}
