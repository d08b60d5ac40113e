/*
 * Renders the transfer-tasks row of the drawer menu in a multi-type recycler adapter. The icon,
 * title and index come from an IntKey, and the task count, context and selected index come from
 * the shared DrawerMenuAdapter. Only items whose first value is the menu_trans_tasks id use this
 * row.
 */
package norravio.android;

import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

class DrawerTasksDelegate implements ItemViewDelegate<IntKey> {
    DrawerTasksDelegate(DrawerMenuAdapter drawerMenuAdapter) {
        adapter = drawerMenuAdapter;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.recycler_item_drawer_menu_upload_list;
    }

    @Override
    public boolean isForViewType(final IntKey item, final int position) {
        return item.first == R.id.menu_trans_tasks;
    }

    @Override
    public void convert(final ViewHolder holder, final IntKey item, final int position) {
        // In this row, item.second is read as a drawable resource, item.third as a string
        // resource, and item.fourth as the index compared with selectedIndex.
        holder.setImageDrawable(
            R.id.image_drawer_menu_thumb,
            ContextCompat.getDrawable(adapter.mContext, item.second)
        );
        holder.setText(R.id.text_drawer_menu_title, adapter.mContext.getString(item.third));

        // The badge is hidden at zero or below. Counts from 1 to 99 show as digits, so 42 shows
        // "42", while 100 or more shows the max_transfer_tasks_num string.
        holder.setVisible(R.id.layout_drawer_tasks_num, adapter.taskCount > 0);
        if (adapter.taskCount > 0) {
            if (adapter.taskCount > 99) {
                holder.setText(R.id.tv_drawer_tasks_num, adapter.mContext.getString(R.string.max_transfer_tasks_num));
            } else {
                holder.setText(R.id.tv_drawer_tasks_num, String.valueOf(adapter.taskCount));
            }
        }

        final ImageView iconImageView = holder.getView(R.id.image_drawer_menu_thumb);
        // Both branches set the background, text color and icon tint, so a recycled view never
        // keeps the other state. The selected row uses the accent color and the others use
        // colorOnSurfaceLight on a transparent background.
        if (item.fourth == adapter.selectedIndex) {
            holder.setBackgroundRes(R.id.ll_drawer_menu, R.drawable.bg_drawer_menu_selected);
            holder.setTextColor(R.id.text_drawer_menu_title, ContextCompat.getColor(adapter.mContext, R.color.colorAccent));
            iconImageView.setColorFilter(ContextCompat.getColor(adapter.mContext, R.color.colorAccent));
        } else {
            holder.setBackgroundColor(R.id.ll_drawer_menu, ContextCompat.getColor(adapter.mContext, android.R.color.transparent));
            holder.setTextColor(R.id.text_drawer_menu_title, ContextCompat.getColor(adapter.mContext, R.color.colorOnSurfaceLight));
            iconImageView.setColorFilter(ContextCompat.getColor(adapter.mContext, R.color.colorOnSurfaceLight));
        }
    }

    final DrawerMenuAdapter adapter;
}
