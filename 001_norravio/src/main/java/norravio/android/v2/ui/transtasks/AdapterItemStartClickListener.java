/*
 * Start button handler for one row: the task at the holder's position, read when the click
 * happens, is fetched from the adapter's data list and handed to onTaskStart.
 */
package norravio.android.v2.ui.transtasks;

import android.view.View;

import com.zhy.adapter.abslistview.ViewHolder;


class AdapterItemStartClickListener implements View.OnClickListener {
    private final TransTaskAdapter adapter;
    private final ViewHolder holder;

    AdapterItemStartClickListener(TransTaskAdapter adapter,
                                         ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // With no listener set, nothing happens.
        if (this.adapter.listener != null)
            this.adapter.listener
                    .onTaskStart(adapter.mDatas
                            .get(holder.getItemPosition()));
    }
}
