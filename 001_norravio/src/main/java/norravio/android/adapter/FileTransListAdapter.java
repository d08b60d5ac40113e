/*
 * Backs a list view of file transfer tasks, one row per TransTask with a MIME icon, a direction
 * label with the file name, a status text and a progress bar. The context must itself implement
 * QuickActionMenuListener, and each row's quick-action button opens a menu that reports the row
 * position to it. updateItem changes one task in place and redraws; sort reorders the shared list
 * but leaves the redraw to the caller. hasReady and hasRunning scan the list so callers can tell
 * whether any task is still ready or running.
 */
package norravio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import norravio.android.R;
import norravio.android.common.MIMEIconIdMap;
import norravio.android.common.Preconditions;
import norravio.android.dao.TransTask;
import norravio.android.widget.QuickActionMenu;

public class FileTransListAdapter extends BaseAdapter {
    private final Context context_;
    private List<TransTask> transTaskList_;
    private final QuickActionMenu.QuickActionMenuListener quickActionMenuListener_;

    public FileTransListAdapter(Context context, List<TransTask> transTaskList) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(transTaskList);
        // Checked before the cast below, so a context that is not a listener fails here with a
        // precondition error instead of a ClassCastException.
        Preconditions.checkArgument(context instanceof QuickActionMenu.QuickActionMenuListener);

        context_ = context;
        transTaskList_ = transTaskList;
        quickActionMenuListener_ = (QuickActionMenu.QuickActionMenuListener) context_;
    }

    /**
     * Swaps the list without notifying; the caller must call notifyDataSetChanged.
     */
    public void setDataSource(List<TransTask> transTaskList) {
        transTaskList_ = transTaskList;
    }

    public List<TransTask> getSourceList() {
        return transTaskList_;
    }

    /**
     * Matches by id; an unknown id changes nothing and skips the redraw. For example,
     * updateItem(4, RUNNING, 35) makes task 4 show the transportation text with 35% and the bar at
     * 35.
     */
    public void updateItem(long taskID, TransTask.TransStatus status, int progress) {
        TransTask dest = null;
        for (TransTask task : transTaskList_) {
            if (task.getId() != taskID) {
                continue;
            }
            dest = task;
            break;
        }
        if (dest != null) {
            dest.setStatus(status);
            dest.setProgress(progress);
            notifyDataSetChanged();
        }
    }

    /**
     * Stops at the first ready task; an empty list returns false.
     */
    public boolean hasReady() {
        for (TransTask task : transTaskList_) {
            if (task.isReady()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasRunning() {
        for (TransTask task : transTaskList_) {
            if (task.isRunning()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sorts in place by status, then by whether a task has progress, then by id; any status other
     * than the four the comparator maps makes it throw IllegalArgumentException.
     */
    public void sort() {
        Collections.sort(transTaskList_, new TaskComparator());
    }

    @Override
    public int getCount() {
        return transTaskList_.size();
    }

    @Override
    public Object getItem(int position) {
        return transTaskList_.get(position);
    }

    @Override
    public long getItemId(int position) {
        return transTaskList_.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TransTask transTask = transTaskList_.get(position);
        View result = convertView;
        if (result == null || !(result instanceof RelativeLayout)) {
            result = LayoutInflater.from(context_).inflate(R.layout.transport_item, parent, false);
        }
        ImageView iconView = (ImageView) result.findViewById(R.id.trans_file_icon);
        iconView.setImageResource(MIMEIconIdMap.getSingleton().getIconIdFromNorravioPath(transTask.getPath()));

        View quickActionButton = result.findViewById(R.id.trans_quick_action);
        quickActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuickActionMenu.QuickActionMenuInfo info = new QuickActionMenu.QuickActionMenuInfo(position);
                QuickActionMenu quickActionMenu = new QuickActionMenu(context_, quickActionMenuListener_, info);
                quickActionMenu.showQuickActionMenu(v);
            }
        });

        String pathPrefix;
        if (transTask.isUpload()) {
            pathPrefix = context_.getString(R.string.upload);
        } else {
            pathPrefix = context_.getString(R.string.download) + ": ";
        }

        TextView fileNameView = (TextView) result.findViewById(R.id.trans_file_name);
        fileNameView.setText(pathPrefix + transTask.getPath().getObjectName());

        ProgressBar progressBar = (ProgressBar) result.findViewById(R.id.trans_progress);
        
        TextView fileSizeView = (TextView) result.findViewById(R.id.trans_status);
        switch (transTask.getStatus()) {
        case DONE:
            String doneTips = context_.getString(R.string.file_transport_done);
            fileSizeView.setText(doneTips + "100%");
            break;
        case RUNNING:
            // A negative progress is shown as waiting, with the bar hidden below.
            if (transTask.getProgress() >= 0) {
                String transportationTips = context_.getString(R.string.transportation) + ": ";
                transportationTips = transportationTips + transTask.getProgress() + "%";
                fileSizeView.setText(transportationTips);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(transTask.getProgress());
                // Returns early so the bar stays visible; every other path falls through to hide
                // it, which also resets bars on recycled rows.
                return result;
            } else {
                fileSizeView.setText(R.string.file_transport_waiting);
            }
            break;
        case ABORT:
            fileSizeView.setText(R.string.file_transport_abort);
            break;
        case ERROR:
            fileSizeView.setText(R.string.file_transport_error);
            break;
        default:
            break;
        }
        progressBar.setVisibility(View.GONE);
        return result;
    }

    private class TaskComparator implements Comparator<TransTask> {

        /**
         * Ranks statuses RUNNING 0, ABORT 1, ERROR 2, DONE 3, so running tasks sort first.
         */
        private int mapStatusToInt(TransTask.TransStatus status) {
            switch (status) {
            case RUNNING:
                return 0;
            case ABORT:
                return 1;
            case ERROR:
                return 2;
            case DONE:
                return 3;
            default:
                throw new IllegalArgumentException("Unknown status " + status);
            }
        }

        @Override
        public int compare(TransTask task1, TransTask task2) {
            // Ranks are 0 to 3, so the difference cannot overflow: RUNNING against DONE gives 0 -
            // 3 = -3, putting the running task first.
            int result = mapStatusToInt(task1.getStatus()) - mapStatusToInt(task2.getStatus());
            if (result != 0) {
                return result;
            }
            // Within one status, tasks that have progress sort before those that do not.
            if (task1.hasProgress() && !task2.hasProgress()) {
                return -1;
            }
            if (!task1.hasProgress() && task2.hasProgress()) {
                return 1;
            }
            // Higher ids sort first, so ids 9 and 4 come out as 9 then 4.
            if (task1.getId() > task2.getId()) {
                return -1;
            }
            if (task1.getId() == task2.getId()) {
                return 0;
            }
            return 1;
        }
    }
}
