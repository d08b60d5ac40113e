/*
 * Binds each file-history entry to one row of the history layout, showing the editor and the kind
 * of change, the edit time, the version number and the size. Each row's restore button gets its
 * own VersionClickListener, built from this adapter and that entry. Operation codes map to
 * localized labels, and unknown codes are shown as the raw text.
 */
package norravio.android.v2.ui.fileinfos;

import android.content.Context;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import norravio.android.R;
import norravio.android.common.NorravioTime;
import norravio.android.utils.CryptoUtils;
import norravio.android.v2.data.FileHistory;

public class HistoryAdapter extends CommonAdapter<FileHistory.HistoryBean> {
    /**
     * Handler from the constructor; it is package-visible, and each VersionClickListener is handed
     * this adapter rather than the handler itself.
     */
    OnVersionClickListener listener;

    HistoryAdapter(Context context, List<FileHistory.HistoryBean> datas, OnVersionClickListener
            handler) {
        super(context, R.layout.item_file_info_histories, datas);
        this.listener = handler;
    }

    @Override
    protected void convert(ViewHolder holder, final FileHistory.HistoryBean
            bean, int position) {
        // The click listener is rebuilt on every bind, so a recycled row acts on the entry it now
        // shows. mtime is divided by 1000 before it reaches NorravioTime, so with integral values
        // 45000 becomes 45.
        holder.setOnClickListener(R.id.historyRestore, new VersionClickListener(this, bean))
                .setText(R.id.historyEditor,
                         mContext.getString(R.string.history_action_edit_by, bean.getEditorNick(),
                                            getOperationLabel(bean.getOp())))
                .setText(R.id.historyEditTime, mContext.getString(R.string.history_edit_time,
                                                                  new NorravioTime(bean.getMtime()
                                                                                           / 1000)
                                                                          .toString()))
                .setText(R.id.historyVersionNum,
                         mContext.getString(R.string.history_version_num,
                                            String.valueOf(bean.getVersion())))
                .setText(R.id.historyFileSize, mContext.getString(R.string.history_file_size, CryptoUtils.formatByteSize(bean.getSize())));
    }

    private String getOperationLabel(String operation) {
        // operation must be non-null, because a String switch on null throws NullPointerException.
        // Matching is exact and case-sensitive, so "add" falls to the default branch.
        switch (operation) {
            case "ADD":
                return mContext.getString(R.string.objecteventlist_operation_add);
            case "DELETE":
                return mContext.getString(R.string.objecteventlist_operation_delete);
            case "EDIT":
                return mContext.getString(R.string.objecteventlist_operation_edit);
            case "RESTORE":
                return mContext.getString(R.string.objecteventlist_operation_restore);
            case "RENAME":
                return mContext.getString(R.string.objecteventlist_operation_rename);
            case "MOVE":
                return mContext.getString(R.string.objecteventlist_operation_move);
            case "COPY":
                return mContext.getString(R.string.objecteventlist_operation_copy);
            // Unknown codes pass through unchanged: "SHARE" is shown as SHARE.
            default:
                return operation;
        }
    }

}
