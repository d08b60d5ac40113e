/*
 * Fills list rows for sandboxes not marked as exclusive-user, the counterpart of
 * ExclusiveSandboxDelegate within SandboxListAdapter. Each row shows the sandbox icon, its display
 * name and a description line built from ownership or capabilities plus the owner's nickname, and
 * a menu button only when the adapter has a listener.
 */
package norravio.android.adapter;

import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

import norravio.android.R;
import norravio.android.dao.NSSandbox;
import norravio.android.utils.CapabilityFormatter;
import norravio.android.utils.SandboxManager;
import norravio.android.v2.data.remote.api.MetaDataTypeConsts;

class SharedSandboxDelegate implements ItemViewDelegate<NSSandbox> {
    final SandboxListAdapter adapter;

    SharedSandboxDelegate(SandboxListAdapter sandboxListAdapter) {
        adapter = sandboxListAdapter;
    }

    public int getItemViewLayoutId() {
        return R.layout.item_other_sandbox;
    }

    public boolean isForViewType(NSSandbox item, int pos) {
        return !item.isExclusiveUser();
    }

    public void convert(ViewHolder viewHolder, NSSandbox sandbox, final int pos) {
        viewHolder.setImageResource(R.id.image_view_other_sandbox_icon,
                SandboxManager.getSandboxIcon(sandbox));
        viewHolder.setText(R.id.text_view_other_sandbox_display_name,
                sandbox.getDisplayName());

        String description;
        // An owner gets the plain owner label; any other user instead sees their capabilities as
        // formatted by CapabilityFormatter.
        if (sandbox.isOwner()) {
            description = this.adapter.mContext.getString(R.string.owner);
        } else {
            description = CapabilityFormatter
                    .formatCaps(this.adapter.mContext, sandbox.getCaps());
        }

        // The owner's nickname is appended in both cases, after the text returned by
        // MetaDataTypeConsts.decodeString.
        description += (MetaDataTypeConsts.decodeString("") + sandbox.getOwnerNickName());
        viewHolder.setText(R.id.text_view_other_sandbox_description, description);
        // Same rule as the exclusive row: with no adapter listener the overflow icon is hidden,
        // otherwise SharedSandboxMenuListener gets this delegate and the position.
        if (adapter.listener == null) {
            viewHolder.setVisible(R.id.image_view_other_sandbox_more_ver, false);
        } else {
            viewHolder.setOnClickListener(
                    R.id.image_view_other_sandbox_more_ver, new SharedSandboxMenuListener(this, pos));
        }
    }
}
