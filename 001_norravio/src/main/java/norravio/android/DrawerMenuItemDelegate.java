/*
 * Draws the drawer menu row for the transfer-tasks item, using the adapter's context, its count
 * value and its selected key. The row shows a count badge and switches between selected and
 * unselected colors.
 */
package norravio.android;

import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

class DrawerMenuItemDelegate implements ItemViewDelegate<IntQuad> {
    final DrawerMenuAdapter adapter;

    DrawerMenuItemDelegate(DrawerMenuAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.recycler_item_drawer_menu_upload_list;
    }

    @Override
    public boolean isForViewType(IntQuad item, int position) {
        // Only the item whose menuId is R.id.menu_trans_tasks uses this layout; other items need
        // another delegate.
        return item.menuId == R.id.menu_trans_tasks;
    }

    @Override
    public void convert(ViewHolder holder, IntQuad t, int position) {
        holder.setImageDrawable(R.id.image_drawer_menu_thumb,
                ContextCompat.getDrawable(this.adapter.mContext, t.iconRes));
        holder.setText(R.id.text_drawer_menu_title, this.adapter.mContext.getString(t.titleRes));
        // The badge is hidden when highlightId is zero or less. Above 99 it shows the
        // max_transfer_tasks_num string instead of the number, so 5 shows "5" and 120 shows that
        // string.
        holder.setVisible(R.id.layout_drawer_tasks_num, this.adapter.highlightId > 0);
        if (this.adapter.highlightId > 0) {
            if (this.adapter.highlightId > 99) {
                holder.setText(R.id.tv_drawer_tasks_num, this.adapter.mContext.getString(R.string.max_transfer_tasks_num));
            } else {
                holder.setText(R.id.tv_drawer_tasks_num, String.valueOf(this.adapter.highlightId));
            }
        }
        ImageView imageView = holder.getView(R.id.image_drawer_menu_thumb);
        // Both branches set the background, title color and icon tint, because a recycled holder
        // keeps whatever styling the last bound row gave it. The return stops the unselected
        // styling from overwriting the selected styling.
        if (t.key == this.adapter.selectedItem) {
            holder.setBackgroundRes(R.id.ll_drawer_menu, R.drawable.bg_drawer_menu_selected);
            holder.setTextColor(R.id.text_drawer_menu_title,
                    ContextCompat.getColor(this.adapter.mContext, R.color.colorAccent));
            imageView.setColorFilter(ContextCompat.getColor(this.adapter.mContext, R.color.colorAccent));
            return;
        }
        holder.setBackgroundColor(R.id.ll_drawer_menu, ContextCompat.getColor(this.adapter.mContext, R.color.white));
        holder.setTextColor(R.id.text_drawer_menu_title,
                ContextCompat.getColor(this.adapter.mContext, R.color.textColorSecond));
        imageView.setColorFilter(ContextCompat.getColor(this.adapter.mContext, R.color.textColorSecond));
    }
}
