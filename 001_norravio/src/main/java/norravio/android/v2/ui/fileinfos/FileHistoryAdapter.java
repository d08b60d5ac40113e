/*
 * Binds each file history entry to one list row. The row shows the editor, the operation, the edit
 * time, the version number and the size, and gets a restore button. Raw operation codes are mapped
 * to localized labels. Each row's restore control gets its own VersionClickListener, built from
 * this adapter and that row's entry.
 */
package norravio.android.v2.ui.fileinfos;

import android.content.Context;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import norravio.android.R;
import norravio.android.common.NorravioTime;
import norravio.android.utils.StringHelper;
import norravio.android.v2.data.FileHistory;

public class FileHistoryAdapter extends CommonAdapter<FileHistory.HistoryBean> {
    VersionActionListener listener;

    /**
     * Every entry uses the same row layout, given here to the base adapter together with the list.
     */
    FileHistoryAdapter(Context context, List<FileHistory.HistoryBean> list, VersionActionListener listener) {
        super(context, R.layout.item_file_info_histories, list);
        this.listener = listener;
    }

    @Override
    protected void convert(ViewHolder holder, FileHistory.HistoryBean bean, int position) {
        // The modification time is integer-divided by 1000 before NorravioTime gets it, so
        // 1500000123456 becomes 1500000123. The version number is turned into a string and the
        // size goes through StringHelper.formatSize before each is put into its format string.
        holder.setOnClickListener(R.id.historyRestore, new VersionClickListener(this, bean)).setText(R.id.historyEditor, this.mContext.getString(R.string.history_action_edit_by, bean.getEditorNick(), toOperationText(bean.getOp()))).setText(R.id.historyEditTime, this.mContext.getString(R.string.history_edit_time, new NorravioTime(bean.getMtime() / 1000L).toString())).setText(R.id.historyVersionNum, this.mContext.getString(R.string.history_version_num, String.valueOf(bean.getVersion()))).setText(R.id.historyFileSize, this.mContext.getString(R.string.history_file_size, StringHelper.formatSize(bean.getSize())));
    }

    private String toOperationText(String op) {
        // Matching is exact and case-sensitive, so "add" falls through to the default branch.
        switch (op) {
            case "ADD":
                return this.mContext.getString(R.string.objecteventlist_operation_add);
            case "DELETE":
                return this.mContext.getString(R.string.objecteventlist_operation_delete);
            case "EDIT":
                return this.mContext.getString(R.string.objecteventlist_operation_edit);
            case "RESTORE":
                return this.mContext.getString(R.string.objecteventlist_operation_restore);
            case "RENAME":
                return this.mContext.getString(R.string.objecteventlist_operation_rename);
            case "MOVE":
                return this.mContext.getString(R.string.objecteventlist_operation_move);
            case "COPY":
                return this.mContext.getString(R.string.objecteventlist_operation_copy);
            // Unknown codes are shown as the raw code itself. A null op makes the switch on a
            // String throw NullPointerException.
            default:
                return op;
        }
    }
}
