/*
 * Shows transfer tasks as ListView rows, each with an icon, a direction label plus object name,
 * and a status line or progress bar. The task list is held by reference and can be swapped,
 * re-sorted with TransportComparator or updated by id. The setter and the sort do not notify the
 * view, while updateTransport does. The context must also be the item action listener, which row
 * click handlers reach through the package-visible fields.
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
import java.util.Iterator;
import java.util.List;

import norravio.android.R;
import norravio.android.common.FileIconResolver;
import norravio.android.common.Preconditions2;
import norravio.android.dao.TransTask;
import norravio.android.delegate.InfoBoardOption;
import norravio.android.model.json.NeedSmsAuthPayload;
import norravio.android.widget.OnItemActionListener;

public class TransportListAdapter extends BaseAdapter {
    final Context context;
    final OnItemActionListener listener;
    private List<TransTask> transports;

    public TransportListAdapter(Context context2, List<TransTask> list) {
        Preconditions2.checkNotNull(context2);
        Preconditions2.checkNotNull(list);
        // Fails unless the context implements OnItemActionListener, since the constructor casts it
        // to that type below.
        Preconditions2.checkArgument(context2 instanceof OnItemActionListener);
        this.context = context2;
        this.transports = list;
        this.listener = (OnItemActionListener) context2;
    }

    /**
     * Nothing is redrawn until notifyDataSetChanged is called.
     */
    public void setTransports(List<TransTask> list) {
        this.transports = list;
    }

    public List<TransTask> getTransports() {
        return this.transports;
    }

    public void updateTransport(long id, TransTask.TransStatus transStatus, int i) {
        // A linear search for the first task with this id. If none matches, nothing changes and no
        // refresh is made.
        Iterator<TransTask> it = this.transports.iterator();
        TransTask transTask;
        do {
            if (!it.hasNext()) {
                transTask = null;
                break;
            }
            transTask = it.next();
        } while (transTask.getId() != id);
        if (transTask != null) {
            transTask.setStatus(transStatus);
            transTask.setProgress(i);
            notifyDataSetChanged();
        }
    }

    /**
     * True when any task reports isReady; false for an empty list.
     */
    public boolean hasPending() {
        for (TransTask task : this.transports) {
            if (task.isReady()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasCompleted() {
        for (TransTask task : this.transports) {
            if (task.isCompleted()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sorts the held list in place, so the caller's list is reordered too, and no refresh is
     * triggered.
     */
    public void sortTransports() {
        Collections.sort(this.transports, new TransportComparator(this));
    }

    @Override
    public int getCount() {
        return this.transports.size();
    }

    @Override
    public Object getItem(int i) {
        return this.transports.get(i);
    }

    @Override
    public long getItemId(int i) {
        return this.transports.get(i).getId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        String str;
        TransTask transTask = this.transports.get(i);
        // A passed-in view is reused only when it is a RelativeLayout; otherwise the row layout is
        // inflated fresh.
        View view2 = (view == null || !(view instanceof RelativeLayout)) ? LayoutInflater.from(this.context).inflate(R.layout.transport_item, viewGroup, false) : view;
        ((ImageView) view2.findViewById(R.id.trans_file_icon)).setImageResource(FileIconResolver.getInstance().getIconResId(transTask.getPath()));
        // A new click handler is set on every bind, so it carries this row's current position.
        view2.findViewById(R.id.trans_quick_action).setOnClickListener(new ItemMoreClickListener(this, i));
        // Upload rows get the upload string, and download rows get the download string plus a
        // suffix. The object name is then appended to either.
        if (transTask.isUpload()) {
            str = this.context.getString(R.string.upload);
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.insert(0, this.context.getString(R.string.download));
            stringBuilder.append(InfoBoardOption.decodeString(""));
            str = stringBuilder.toString();
        }
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.insert(0, str);
        stringBuilder2.append(transTask.getPath().getObjectName());
        ((TextView) view2.findViewById(R.id.trans_file_name)).setText(stringBuilder2.toString());
        ProgressBar progressBar = (ProgressBar) view2.findViewById(R.id.trans_progress);
        TextView textView = (TextView) view2.findViewById(R.id.trans_status);
        switch (transTask.getStatus()) {
            case RUNNING:
                // A negative progress means the task is still waiting to start
                if (transTask.getProgress() >= 0) {
                    StringBuilder stringBuilder3 = new StringBuilder();
                    stringBuilder3.insert(0, this.context.getString(R.string.transportation));
                    stringBuilder3.append(NeedSmsAuthPayload.decodeString(""));
                    stringBuilder3.append(transTask.getProgress());
                    stringBuilder3.append("");
                    textView.setText(stringBuilder3.toString());
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(transTask.getProgress());
                    // Returning here skips the step at the end that hides the progress bar.
                    return view2;
                }
                // Falls through to the shared step that hides the bar.
                textView.setText(R.string.file_transport_waiting);
                break;
            case ABORT:
                textView.setText(R.string.file_transport_abort);
                break;
            case ERROR:
                textView.setText(R.string.file_transport_error);
                break;
            case DONE:
                StringBuilder stringBuilder4 = new StringBuilder();
                stringBuilder4.insert(0, this.context.getString(R.string.file_transport_done));
                stringBuilder4.append(InfoBoardOption.decodeString(""));
                textView.setText(stringBuilder4.toString());
                break;
            default:
                break;
        }
        // Every status except a running task with progress ends here, so a reused row never keeps
        // a visible bar.
        progressBar.setVisibility(View.GONE);
        return view2;
    }
}
