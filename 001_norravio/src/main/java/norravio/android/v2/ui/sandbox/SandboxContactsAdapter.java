/*
 * Binds each row of the sandbox contacts permission list to one shared layout. Type 0 items are
 * read as ContactTreeItem groups and type 1 items as ContactEntity contacts, and each yields a
 * title and a secondary line. When the title is empty, the secondary text moves into the nickname
 * slot and the email line is hidden. Items that implement PermissionHolder also get a readable
 * permission label.
 */
package norravio.android.v2.ui.sandbox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import norravio.android.R;
import norravio.android.common.exceptions.NorravioObjectNotFoundException;
import norravio.android.utils.StringHelper;
import norravio.android.utils.PermissionLabels;
import norravio.android.v2.constants.NodeTypes;
import norravio.android.v2.ui.contacts.ContactEntity;
import norravio.android.v2.ui.contacts.ContactTreeItem;
import norravio.android.v2.ui.contacts.PermissionHolder;

/**
 * 沙箱Adapter
 */
public class SandboxContactsAdapter extends BaseQuickAdapter<MultiItemEntity, BaseViewHolder> {


    /**
     * All item types share this one layout, so convert alone decides which views get filled and
     * which are shown.
     */
    public SandboxContactsAdapter() {
        super(R.layout.item_set_sandbox_contacts_permission);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        String title, email;
        // Type 0 must be a ContactTreeItem and type 1 a ContactEntity, or the cast throws
        // ClassCastException. Any other type leaves both texts null, so the nickname view is set
        // to null and the email line is hidden.
        switch (item.getItemType()) {
            case 0:
                ContactTreeItem i = (ContactTreeItem) item;
                title = i.name;
                // A group row's secondary line is the localized group string wrapped between two
                // decodeString results.
                email = NodeTypes.decodeString("")  + mContext.getString(R.string.group) + NorravioObjectNotFoundException.decodeString("");
                break;
            case 1:
                ContactEntity data = (ContactEntity) item;
                title = data.phoneNumber;
                email = data.displayName;
                break;
            default:
                title = null;
                email = null;
        }
        // The visibility is set on both branches because BaseQuickAdapter reuses row views. For
        // example, a contact with an empty phoneNumber and displayName "Ann" shows "Ann" as the
        // nickname and hides tv_email.
        if (StringHelper.isEmpty(title)) {
            helper.setText(R.id.tv_nickname, email);
            helper.setVisible(R.id.tv_email, false);
        } else {
            helper.setText(R.id.tv_nickname, title);
            helper.setVisible(R.id.tv_email, true);
        }
        helper.setText(R.id.tv_email, email);

        // The label comes from PermissionLabels for the holder's permission value and is localized
        // through mContext.
        if (item instanceof PermissionHolder) {
            helper.setText(R.id.tv_permission, PermissionLabels.getPermissionLabel(mContext, ((PermissionHolder) item).getPermission()));
        }
    }

}
