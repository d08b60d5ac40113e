/*
 * Shows sandboxes with two row types: MultiItemTypeAdapter asks each delegate's isForViewType, so
 * sandboxes with an exclusive user get OwnerSandboxDelegate rows and the rest SandboxItemDelegate
 * rows.
 */
package norravio.android.adapter;

import android.content.Context;

import com.zhy.adapter.abslistview.MultiItemTypeAdapter;

import java.util.List;

import norravio.android.dao.NSSandbox;
import norravio.android.widget.OnItemActionListener;

public class OwnerSandboxAdapter extends MultiItemTypeAdapter<NSSandbox> {
    /**
     * May be null; OwnerSandboxDelegate then hides the row's more button.
     */
    OnItemActionListener host;

    public OwnerSandboxAdapter(Context context, OnItemActionListener host, List<NSSandbox> sandboxes) {
        super(context, sandboxes);
        this.host = host;
        addItemViewDelegate(new OwnerSandboxDelegate(this));
        addItemViewDelegate(new SandboxItemDelegate(this));
    }

    public void replaceSandboxes(List<NSSandbox> sandboxes) {
        // Refills the adapter's own list in place rather than swapping the reference.
        mDatas.clear();
        mDatas.addAll(sandboxes);
        notifyDataSetChanged();
    }
}
