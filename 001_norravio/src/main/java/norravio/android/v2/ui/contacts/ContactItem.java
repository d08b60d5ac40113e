package norravio.android.v2.ui.contacts;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import norravio.android.dao.NSSandbox;

/**
 * An adapter row for one contact under a sandbox tree item, holding the contact's details and a
 * permission that starts as READ_WRITE. The sandbox id is fixed at construction, so later changes
 * to the sandbox field do not change getKey.
 */
public class ContactItem implements MultiItemEntity, ContactPermissionHolder {
    public static final int TYPE_CONTACT = 1;

    public Long contactId;
    public String name;
    public String email;
    public int kind;
    public ContactTreeItem sandbox;
    private final Long sandboxId;
    private NSSandbox.Permission permission = NSSandbox.Permission.READ_WRITE;

    /**
     * A null sandbox gives a sandbox id of -1. Example: sandbox id 5 and contact 42 give the key
     * "5-42", no sandbox gives "-1-42", and a null contactId gives "5-null".
     */
    public ContactItem(ContactTreeItem sanbox, Long contactId, String name, String email, int kind) {
        this.sandbox = sanbox;
        if (sanbox == null) {
            this.sandboxId = -1L;
        } else {
            this.sandboxId = sanbox.id;
        }
        this.contactId = contactId;
        this.name = name;
        this.email = email;
        this.kind = kind;
    }

    @Override
    public int getItemType() {
        return TYPE_CONTACT;
    }

    public String getKey() {
        return sandboxId + "-" + contactId;
    }

    @Override
    public NSSandbox.Permission getPermission() {
        return permission;
    }

    @Override
    public void setPermission(NSSandbox.Permission permission) {
        this.permission = permission;
    }
}
