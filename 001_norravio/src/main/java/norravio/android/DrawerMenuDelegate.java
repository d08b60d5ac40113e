/*
 * Binds drawer menu rows for the workspace entry using the web-app row layout. Each IntKey carries
 * the menu id in first, a drawable resource in second and a string resource in third.
 */
package norravio.android;

import androidx.core.content.ContextCompat;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

class DrawerMenuDelegate implements ItemViewDelegate<IntKey> {
  final DrawerMenuAdapter adapter;

  DrawerMenuDelegate(DrawerMenuAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public boolean isForViewType(IntKey item, int position) {
    // Only the workspace id is claimed; any other id is not bound by this delegate.
    return item.first == R.id.menu_workspace;
  }

  @Override
  public void convert(ViewHolder holder, IntKey intKey, int position) {
    // Icon, title and colour resources are all resolved through the adapter's context.
    holder.setImageDrawable(R.id.image_drawer_menu_thumb, ContextCompat.getDrawable(adapter.mContext, intKey.second));
    holder.setText(R.id.text_drawer_menu_title, adapter.mContext.getString(intKey.third));
    holder.setTextColor(R.id.text_drawer_menu_title, ContextCompat.getColor(adapter.mContext, R.color.colorOnSurfaceLight));
  }

  @Override
  public int getItemViewLayoutId() {
    return R.layout.recycler_item_drawer_menu_web_app;
  }
}
