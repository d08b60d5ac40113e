/*
 * Renders the drawer row for the app promotion entry. isForViewType claims only the item whose
 * menuId is menu_apps_promotion, and convert fills that row's icon, title and red dot from the
 * adapter's context and app state.
 */
package norravio.android;

import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

class PromotionAppsDelegate implements ItemViewDelegate<IntQuad> {
    final DrawerMenuAdapter adapter;

    PromotionAppsDelegate(DrawerMenuAdapter drawerMenuAdapter) {
        this.adapter = drawerMenuAdapter;
    }

    @Override
    public void convert(ViewHolder viewHolder, IntQuad item, int i) {
        viewHolder.setImageDrawable(R.id.image_drawer_menu_thumb, ContextCompat.getDrawable(this.adapter.mContext, item.iconRes));
        viewHolder.setText(R.id.text_drawer_menu_title, this.adapter.mContext.getString(item.titleRes));
        // Red-dot visibility is recomputed from appState on every bind, so a recycled row shows
        // the current state.
        viewHolder.setVisible(R.id.image_drawer_menu_red_dot, this.adapter.appState.shouldShowRedDot());
        ImageView imageView = (ImageView) viewHolder.getView(R.id.image_drawer_menu_thumb);
        // Title and icon are both tinted textColorSecond; the colour filter overrides the
        // drawable's own colours.
        viewHolder.setTextColor(R.id.text_drawer_menu_title, ContextCompat.getColor(this.adapter.mContext, R.color.textColorSecond));
        imageView.setColorFilter(ContextCompat.getColor(this.adapter.mContext, R.color.textColorSecond));
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.recycler_item_drawer_menu_promote_apps;
    }

    @Override
    public boolean isForViewType(IntQuad item, int i) {
        return item.menuId == R.id.menu_apps_promotion;
    }
}
