/*
 * Handles a tap on a row's operations button by opening a share bottom sheet for that row's item.
 * The item is looked up by the position captured at bind time, while the PositionHolder takes the
 * holder's position at click time.
 */
package norravio.android.v2.ui.fileinfos;

import android.view.View;

import com.zhy.adapter.abslistview.ViewHolder;

import norravio.android.widget.PositionHolder;
import norravio.android.widget.ShareMenuHelper;

class MoreOperationsClickListener implements View.OnClickListener {
    final FileInfoAdapter adapter;
    final ViewHolder      holder;
    final int             position;

    MoreOperationsClickListener(FileInfoAdapter adapter,
                                ViewHolder holder,
                                int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Without an item action listener the click does nothing, since the bottom sheet reports
        // choices to it.
        if (adapter.listener != null) {
            PositionHolder positionHolder = new PositionHolder(holder.getItemPosition());
            new ShareMenuHelper(adapter.mContext, adapter.listener, positionHolder, adapter.getItem(position))
                    .showBottomSheet(view);
        }
    }
}
