/*
 * Binds transfer tasks to list rows, showing icon, name, location and a status line chosen from
 * the task status and, for errors, its error details. setTasks replaces the list, and updateTask
 * and removeTask keep it current; updateTask redraws a single visible row in place instead of
 * refreshing the whole list. Alongside the rows it keeps byte tallies: totalBytes sums local sizes
 * of upload files, counted once per path in sizedPaths, while trackedBytes sums caller-reported
 * counts, once per path in trackedPaths, plus a settable base. Each notifyDataSetChanged reports
 * dataCount to the listener when one is set.
 */
package norravio.android.v2.ui.transtasks;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import norravio.android.R;
import norravio.android.common.FileIconResolver;
import norravio.android.common.NorravioPath;
import norravio.android.common.Preconditions2;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.TransTask;
import norravio.android.util.secure.ZipHelper;
import norravio.android.utils.CollectionUtils;
import norravio.android.v2.ui.fileinfos.XorStringCodec;

public class TransTaskAdapter extends CommonAdapter<TransTask> {
    /**
     * Receives dataCount on each notifyDataSetChanged; when null, no count is reported.
     */
    TaskItemListener listener;
    private ListView listView;
    /**
     * Count handed to the listener, forced to 0 in notifyDataSetChanged whenever the list is
     * empty.
     */
    private int dataCount;
    /**
     * Absolute paths already counted into trackedBytes, so addTrackedBytes counts each path once.
     */
    private HashSet<String> trackedPaths = new HashSet<>();
    /**
     * Absolute paths of upload files already added to totalBytes, so setTasks, updateTask and
     * addTaskSizes do not count one file twice.
     */
    private HashSet<String> sizedPaths = new HashSet<>();
    /**
     * Sum of on-disk upload file sizes, kept at zero or above by subtractTaskBytes.
     */
    private long totalBytes;
    private long trackedBytes;
    private long baseBytes;

    /**
     * Starts with an empty backing list; listView is kept so updateTask can find and rebind a
     * visible row directly.
     */
    public TransTaskAdapter(Context context, ListView listView, TaskItemListener listener) {
        super(context, R.layout.item_trans_task, new ArrayList<TransTask>());
        this.listener = listener;
        this.listView = Preconditions2.checkNotNull(listView, ZipHelper.decodeXor(""));
    }

    /**
     * Binds one row. Rows are recycled, so state that one branch changes, such as bar visibility
     * and name color, is reset before the status switch.
     */
    @Override
    protected void convert(ViewHolder holder, TransTask task, int position) {
        LinearLayout linearLayoutInfo = (LinearLayout) holder.getView(R.id.layout_trans_tasks_info);
        TextView textName = (TextView) holder.getView(R.id.text_trans_task_name);
        TextView textStatus = (TextView) holder.getView(R.id.text_trans_task_status);
        TextView textPath = (TextView) holder.getView(R.id.text_trans_task_path);
        final ProgressBar progressBar = (ProgressBar) holder.getView(R.id.progress_trans_task_progress);
        // Hidden up front so a recycled row that last showed a running task does not keep its bar;
        // only RUNNING with known progress shows it again.
        progressBar.setVisibility(View.GONE);
        ImageView imageTransIcon = (ImageView) holder.getView(R.id.image_trans_task_icon);
        NorravioPath path = task.getPath();
        NSSandbox sandbox = path.getSandbox();
        imageTransIcon.setImageResource(FileIconResolver.getInstance().getIconResource(path));
        textName.setText(path.getDisplayName());
        // Reset on every bind because the ERROR branch turns the name red and a recycled row would
        // otherwise stay red.
        textName.setTextColor(ContextCompat.getColor(mContext, R.color.colorOnSurface));
        // The location line formats the sandbox's display name together with the parent folder's
        // path.
        textPath.setText(String.format(ZipHelper.decodeXor(""),
                sandbox.getDisplayName(),
                path.getParent().getNorravioPath()));
        final ImageView retryImageButton = (ImageView) holder.getView(R.id.image_trans_task_quick_action);
        if (listener == null) {
            retryImageButton.setVisibility(View.GONE);
        }
        // Listeners are reattached on each bind, replacing those left from the row's previous
        // task.
        retryImageButton.setOnClickListener(new AdapterItemStartClickListener(this, holder));
        linearLayoutInfo.setOnClickListener(new AdapterItemRemoveClickListener(this, holder));

        switch (task.getStatus()) {
            case DONE:
                textStatus.setText(R.string.trans_tasks_status_done);
                break;
            case RUNNING:
                // A negative value means not started: -1 shows the waiting text with the retry
                // button, while 40 shows the running text and sets the bar to 40.
                int progress = task.getProgress();
                if (progress < 0) {
                    textStatus.setText(R.string.file_transport_waiting);
                    retryImageButton.setVisibility(View.VISIBLE);
                } else {
                    textStatus.setText(mContext.getString(R.string.trans_tasks_status_running, progress));
                    if (progressBar.getVisibility() != View.VISIBLE)
                        progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(progress);
                    retryImageButton.setVisibility(View.INVISIBLE);
                }
                break;
            case ERROR:
                // Known error-detail strings get specific messages and anything else the
                // network-error message; switching on a String needs getErrorDetails to be
                // non-null, or a NullPointerException is thrown.
                switch (task.getErrorDetails()) {
                    case "StorageSpaceExhausted":
                        textStatus.setText(R.string.upload_failed_not_enough_space);
                        break;
                    case "TrafficRateExhausted":
                        textStatus.setText(R.string.upload_failed_not_enough_traffic);
                        break;
                    case "IllegalArgument":
                        textStatus.setText(R.string.upload_failed_file_name_not_valid);
                        break;
                    case "current_account_expired":
                        textStatus.setText(R.string.upload_failed_account_expired);
                        break;
                    case "dir_owner_account_expired":
                        textStatus.setText(R.string.upload_failed_dir_owner_has_expired);
                        break;
                    default:
                        textStatus.setText(R.string.upload_failed_network_error);
                        break;
                }
                textName.setTextColor(ContextCompat.getColor(mContext, R.color.colorError));
                break;
            case WAITING:
                textStatus.setText(R.string.file_transport_waiting);
                retryImageButton.setVisibility(View.VISIBLE);
                break;
            case ABORT:
                textStatus.setText(R.string.trans_tasks_status_abort);
                retryImageButton.setVisibility(View.VISIBLE);
                break;
            default:
                // Reached only for a status not handled above; the message ends with that status.
                throw new IllegalStateException(XorStringCodec.xorTransform("") + task.getStatus());
        }
    }


    /**
     * Runs the normal refresh, then reports dataCount if a listener is set.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (listener != null) {
            if (CollectionUtils.isCollectionEmpty(mDatas)) {
                dataCount = 0;
            }
            listener.onTaskCountChanged(dataCount);
        }
    }

    /**
     * Replaces the whole list. For non-empty input, addTaskSizes skips paths already in
     * sizedPaths, so setting the same tasks again does not double totalBytes. For empty input
     * every tally is cleared and resetSizes recounts the now-empty list, leaving totalBytes at 0.
     */
    public void setTasks(List<TransTask> tasks) {
        mDatas.clear();
        dataCount = 0;
        if (!CollectionUtils.isCollectionEmpty(tasks)) {
            mDatas.addAll(tasks);
            dataCount++;
            addTaskSizes(tasks);
        } else {
            resetSizes();
        }
        notifyDataSetChanged();
    }

    /**
     * Lookup uses indexOf, so matching relies on TransTask.equals. WAITING, ABORT and RUNNING
     * tasks are appended if absent or replaced in place; ERROR and DONE tasks are removed if
     * present and otherwise ignored.
     */
    public void updateTask(TransTask task) {
        int position = mDatas.indexOf(task);
        switch (task.getStatus()) {
            case WAITING:
            case ABORT:
            case RUNNING:
                if (position == -1) {
                    mDatas.add(task);
                    if (dataCount == 0) {
                        dataCount++;
                    }
                    // Keep aggregate size in sync when a task is added
                    if (task.isUpload() && !sizedPaths.contains(task.getLocalFile().getAbsolutePath())) {
                        sizedPaths.add(task.getLocalFile().getAbsolutePath());
                        totalBytes += task.getLocalFile().length();
                    }
                    notifyDataSetChanged();
                } else {
                    // Stored even when the row is off screen, so the next bind of that position
                    // draws the new state.
                    mDatas.set(position, task);
                    int first = listView.getFirstVisiblePosition();
                    int last = listView.getLastVisiblePosition();
                    // Children are indexed from the first visible position: with first 5, last 9
                    // and position 7 the row is child 2, while position 12 is skipped here.
                    if (position < first || position > last) {
                        break;
                    } else {
                        // Refresh only the visible row in place
                        View view = listView.getChildAt(position - first);
                        if (view == null) {
                            // if not present currently, ignore it
                            return;
                        }
                        // The row's tag is cast to the ViewHolder that convert binds into, so only
                        // this row is redrawn.
                        ViewHolder holder = (ViewHolder) view.getTag();
                        convert(holder, task, position);
                    }
                }
                break;
            case ERROR:
            case DONE:
                // A finished task leaves the list; control then falls into the default case, which
                // only breaks.
                if (position != -1) {
                    mDatas.remove(position);
                    dataCount++;
                    notifyDataSetChanged();
                }
            default:
                break;
        }
    }

    /**
     * For uploads, the path leaves trackedPaths and sizedPaths, so later additions for it count
     * again; neither byte total is lowered here.
     */
    public void removeTask(TransTask task) {
        boolean contains = mDatas.contains(task);
        if (contains) {
            mDatas.remove(task);
            notifyDataSetChanged();
            if (!task.isUpload()) {
                return;
            }
            trackedPaths.remove(task.getLocalFile().getAbsolutePath());
            // Keep aggregate size in sync when a task is removed from the list
            sizedPaths.remove(task.getLocalFile().getAbsolutePath());
        }
    }

    /**
     * Acts only while the task is still listed, so it must run before removeTask for the same
     * task. Clamped at zero: 100 minus a 150-byte file gives 0.
     */
    public void subtractTaskBytes(TransTask task) {
        boolean contains = mDatas.contains(task);
        if (contains) {
            if (task.isUpload()) {
                totalBytes -= task.getLocalFile().length();
                totalBytes = Math.max(0L, totalBytes);
            }
        }
    }

    /**
     * Counts once per path: ("/a", 10) then ("/a", 20) leaves trackedBytes at 10 until removeTask
     * or resetSizes clears "/a".
     */
    public void addTrackedBytes(String absolutePath, long bytes) {
        if (trackedPaths.contains(absolutePath)) {
            return;
        }
        trackedPaths.add(absolutePath);
        trackedBytes += bytes;
    }

    /**
     * Replaces the base offset rather than adding to it.
     */
    public void setBaseBytes(long base) {
        baseBytes = base;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    /**
     * With trackedBytes 30 and base 70 this returns 100.
     */
    public long getTrackedBytesSum() {
        return trackedBytes + baseBytes;
    }

    /**
     * Only upload tasks count, each absolute path once, with sizes read from disk at call time.
     */
    public void addTaskSizes(List<TransTask> tasks) {
        if (CollectionUtils.isCollectionEmpty(tasks)) {
            return;
        }
        for (TransTask task : tasks) {
            File file = task.getLocalFile();
            if (task.isUpload() && !sizedPaths.contains(file.getAbsolutePath())) {
                sizedPaths.add(file.getAbsolutePath());
                totalBytes += file.length();
            }
        }
    }

    /**
     * Clears all tallies and path sets, then recounts the listed upload files, so totalBytes
     * matches the list while trackedBytes and baseBytes restart at 0.
     */
    public void resetSizes() {
        sizedPaths.clear();
        trackedPaths.clear();
        trackedBytes = 0;
        totalBytes = 0;
        baseBytes = 0;
        addTaskSizes(mDatas);
    }
}
