/*
 * Remove button handler for one row: it reads the holder's position when clicked, fetches that
 * task from the adapter's data list and passes it to onTaskRemove.
 */
package norravio.android.v2.ui.transtasks;

import android.view.View;

import com.zhy.adapter.abslistview.ViewHolder;


class AdapterItemRemoveClickListener implements View.OnClickListener {
    private final TransTaskAdapter adapter;
    private final ViewHolder holder;

    AdapterItemRemoveClickListener(TransTaskAdapter adapter,
            ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // With no listener set, the click is ignored.
        if (this.adapter.listener != null)
            this.adapter.listener
                    .onTaskRemove(adapter.mDatas
                            .get(holder.getItemPosition()));
    }
}
