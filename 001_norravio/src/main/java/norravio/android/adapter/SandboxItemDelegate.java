/*
 * Binds one kind of sandbox row in a multi-type list and claims every sandbox that is not
 * exclusive-user. It fills the icon, the display name, and a description made of the viewer's role
 * followed by the owner's nickname. When the owning adapter has no host the more button is hidden;
 * otherwise it opens the share menu for the row position.
 */
package norravio.android.adapter;

import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

import norravio.android.R;
import norravio.android.dao.NSSandbox;
import norravio.android.i.i.AsyncRunner;
import norravio.android.utils.PermissionLabels;
import norravio.android.utils.SandboxUtils;

class SandboxItemDelegate implements ItemViewDelegate<NSSandbox> {
    SandboxItemDelegate(OwnerSandboxAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_other_sandbox;
    }

    @Override
    public boolean isForViewType(NSSandbox item, int position) {
        return !item.isExclusiveUser();
    }

    @Override
    public void convert(ViewHolder holder, final NSSandbox sandbox, int position) {
        holder.setImageResource(R.id.image_view_other_sandbox_icon, SandboxUtils.getSandboxIcon(sandbox));
        holder.setText(R.id.text_view_other_sandbox_display_name, sandbox.getDisplayName());
        // Owners get the fixed owner label; everyone else gets a label built from the sandbox's
        // capability code.
        String role = sandbox.isOwner()
                ? adapter.mContext.getString(R.string.owner)
                : PermissionLabels.getPermissionLabelForCode(adapter.mContext, sandbox.getCaps());
        // Inserting at 0 on an empty builder puts the role first, then the decoded string, then
        // the nickname.
        holder.setText(R.id.text_view_other_sandbox_description,
                new StringBuilder()
                        .insert(0, role)
                        .append(AsyncRunner.decode(""))
                        .append(sandbox.getOwnerNickName())
                        .toString());
        if (adapter.host == null) {
            holder.setVisible(R.id.image_view_other_sandbox_more_ver, false);
        } else {
            holder.setOnClickListener(R.id.image_view_other_sandbox_more_ver, new SandboxMoreClickListener(this, position));
        }
    }

    final OwnerSandboxAdapter adapter;
}
