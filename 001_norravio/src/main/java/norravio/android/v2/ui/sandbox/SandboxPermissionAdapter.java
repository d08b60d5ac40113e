/*
 * Binds mixed rows of a contact permission list to a single layout: item type 0 is a group
 * (ContactTreeItem) and type 1 is a single contact (ContactItem). convert picks a title and a
 * description per type and shows the title as the nickname when it is present. It adds a
 * permission label only for items that carry one.
 */
package norravio.android.v2.ui.sandbox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import norravio.android.R;
import norravio.android.connection.ObjectListing;
import norravio.android.utils.PermissionLabels;
import norravio.android.utils.StringHelper;
import norravio.android.v2.service.uploadfiles.UploadEvent;
import norravio.android.v2.ui.contacts.ContactItem;
import norravio.android.v2.ui.contacts.ContactPermissionHolder;
import norravio.android.v2.ui.contacts.ContactTreeItem;

public class SandboxPermissionAdapter extends BaseQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public SandboxPermissionAdapter() {
        super(R.layout.item_set_sandbox_contacts_permission);
    }

    @Override
    protected void convert(BaseViewHolder holder, MultiItemEntity item) {
        String title = null;
        String description = null;

        // Each case casts, so the item type must match the class. Any other type leaves both texts
        // null, which hides the email row.
        switch (item.getItemType()) {
            case 0: {
                title = ((ContactTreeItem) item).name;
                // A group's description is the localized group label with decoded text around it.
                description = UploadEvent.decode("") + mContext.getString(R.string.group)
                        + ObjectListing.decode("");
                break;
            }
            case 1: {
                ContactItem info = (ContactItem) item;
                title = info.email;
                description = info.name;
                break;
            }
        }

        // A contact with an empty email shows its name as the nickname instead and hides the email
        // row, so the name does not appear twice.
        if (StringHelper.isNullOrEmpty(title)) {
            holder.setText(R.id.tv_nickname, description);
            holder.setVisible(R.id.tv_email, false);
        } else {
            holder.setText(R.id.tv_nickname, title);
            holder.setVisible(R.id.tv_email, true);
        }

        // Runs in every case, so a recycled row never keeps an older description, even when the
        // row is hidden.
        holder.setText(R.id.tv_email, description);

        // Only items implementing ContactPermissionHolder get a label, mapped from their
        // permission by PermissionLabels.
        if (item instanceof ContactPermissionHolder) {
            holder.setText(R.id.tv_permission,
                           PermissionLabels.getPermissionLabel(mContext, ((ContactPermissionHolder) item).getPermission()));
        }
    }
}
