/*
 * Binds rows for sandboxes whose isExclusiveUser is true, showing an icon from SandboxUtils, the
 * display name, and a more button that opens a popup menu through SandboxClickListener.
 */
package norravio.android.adapter;

import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

import norravio.android.R;
import norravio.android.dao.NSSandbox;
import norravio.android.utils.SandboxUtils;

class OwnerSandboxDelegate implements ItemViewDelegate<NSSandbox> {
    final OwnerSandboxAdapter adapter;

    OwnerSandboxDelegate(OwnerSandboxAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isForViewType(NSSandbox item, int position) {
        return item.isExclusiveUser();
    }

    @Override
    public void convert(ViewHolder holder, NSSandbox sandbox, int position) {
        holder.setImageResource(R.id.image_view_owner_sandbox_icon, SandboxUtils.getSandboxIcon(sandbox));
        holder.setText(R.id.text_view_owner_sandbox_display_name, sandbox.getDisplayName());

        // Without a host there is nothing to report menu choices to, so the more button is hidden
        // instead of wired.
        if (adapter.host == null) {
            holder.setVisible(R.id.image_view_owner_sandbox_more_ver, false);
        } else {
            // The listener keeps this delegate to reach the adapter's context and host when
            // clicked.
            holder.setOnClickListener(R.id.image_view_owner_sandbox_more_ver, new SandboxClickListener(this, position));
        }
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_owner_sandbox;
    }
}
