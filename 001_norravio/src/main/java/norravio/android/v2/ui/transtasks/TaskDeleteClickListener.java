/*
 * Delete button handler for one list row. It hands the row's task to the adapter's callbacks.
 */
package norravio.android.v2.ui.transtasks;

import android.view.View;

import com.zhy.adapter.abslistview.ViewHolder;

import norravio.android.dao.TransferTask;

class TaskDeleteClickListener implements View.OnClickListener {

    final TransferTasksAdapter adapter;
    final ViewHolder holder;

    TaskDeleteClickListener(final TransferTasksAdapter adapter,
            final ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The position is read from the holder at click time, so the task looked up is the one the
        // row shows now. With no callbacks set, the click is ignored.
        if (adapter.callbacks != null) {
            adapter.callbacks.onDelete(
                    (TransferTask)adapter.mDatas.get(holder.getItemPosition()));
        }
    }
}
