/*
 * Renders list rows for sandboxes whose isExclusiveUser flag is true, as one item type of
 * SandboxListAdapter; the adapter selects this delegate through isForViewType and then calls
 * convert to fill the row's icon, name and menu button.
 */
package norravio.android.adapter;

import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

import norravio.android.R;
import norravio.android.dao.NSSandbox;
import norravio.android.utils.SandboxManager;

class ExclusiveSandboxDelegate implements ItemViewDelegate<NSSandbox> {
    final SandboxListAdapter adapter;

    ExclusiveSandboxDelegate(SandboxListAdapter sandboxListAdapter) {
        adapter = sandboxListAdapter;
    }

    public int getItemViewLayoutId() {
        return R.layout.item_owner_sandbox;
    }

    /**
     * The test is the exact negation of SharedSandboxDelegate's, so every sandbox matches exactly
     * one of the two delegates.
     */
    public boolean isForViewType(NSSandbox item, int pos) {
        return item.isExclusiveUser();
    }

    public void convert(ViewHolder viewHolder, NSSandbox sandbox, final int pos) {
        viewHolder.setImageResource(R.id.image_view_owner_sandbox_icon,
                SandboxManager.getSandboxIcon(sandbox));
        viewHolder.setText(R.id.text_view_owner_sandbox_display_name,
                sandbox.getDisplayName());
        // When the adapter has no listener the overflow icon is hidden and the row offers no menu;
        // otherwise the click handler receives this delegate and the row position.
        if (adapter.listener == null) {
            viewHolder.setVisible(R.id.image_view_owner_sandbox_more_ver, false);
        } else {
            viewHolder.setOnClickListener(
                    R.id.image_view_owner_sandbox_more_ver, new SandboxMoreListener(this, pos));
        }
    }
}
