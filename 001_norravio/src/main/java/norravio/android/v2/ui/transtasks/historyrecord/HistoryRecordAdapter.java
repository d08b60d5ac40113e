/*
 * Adapts the shared TransTaskAdapter row for finished tasks. After the base class binds the row,
 * this class hides the quick-action image. It also shows the fire time as readable text, or hides
 * that text view when the task has no fire time.
 */
package norravio.android.v2.ui.transtasks.historyrecord;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zhy.adapter.abslistview.ViewHolder;

import norravio.android.R;
import norravio.android.dao.TransTask;
import norravio.android.v2.ui.transtasks.TaskItemListener;
import norravio.android.v2.ui.transtasks.TransTaskAdapter;

class HistoryRecordAdapter extends TransTaskAdapter {
    final HistoryRecordFragment fragment;

    HistoryRecordAdapter(HistoryRecordFragment fragment,
                                Context context,
                                ListView listView,
                                TaskItemListener listener) {
        super(context, listView, listener);
        this.fragment = fragment;
    }

    @Override
    protected void convert(ViewHolder holder, TransTask task, int pos) {
        // The base binding runs first so the visibility and text set below override it.
        super.convert(holder, task, pos);

        // Set on every bind rather than once, because ListView reuses row views.
        holder.getView(R.id.image_trans_task_quick_action)
                .setVisibility(View.GONE);
        TextView fireTime = holder.getView(R.id.text_trans_task_fire_time);
        if (task.getFireTime() == null) {
            // 没有完成时间则直接不显示
            fireTime.setVisibility(View.GONE);
        } else {
            // Set back to VISIBLE explicitly, because a reused row may have been hidden for a task
            // without a fire time.
            fireTime.setVisibility(View.VISIBLE);
            fireTime.setText(task.getFireTime().getReadableTime());
        }
    }
}
