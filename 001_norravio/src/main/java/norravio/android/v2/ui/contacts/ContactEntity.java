/*
 * Holds one contact row for a multi-type list. It records the contact's group, id, name, phone and
 * position, and always reports item type 1. Its permission starts as READ_WRITE and can be
 * replaced through PermissionHolder.
 */
package norravio.android.v2.ui.contacts;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import norravio.android.dao.NSSandbox;

public class ContactEntity implements MultiItemEntity, PermissionHolder {
    public ContactTreeItem group;
    public Long contactId;
    public String displayName, phoneNumber;
    public int position;
    private final Long groupId;
    public static final int CONTACT_ITEM_TYPE = 1;
    private NSSandbox.Permission permission = NSSandbox.Permission.READ_WRITE;

    public ContactEntity(ContactTreeItem group, Long contactId, String displayName, String phoneNumber, int position) {
        this.group = group;
        // A null group is stored as id -1, so an ungrouped contact with id 42 gets the key
        // "-1-42".
        this.groupId = group == null ? Long.valueOf(-1L) : group.id;
        this.contactId = contactId;
        this.displayName = displayName;
        this.phoneNumber = phoneNumber;
        this.position = position;
    }

    // 由分组 id 与联系人 id 组成的唯一标识
    public String buildCompositeKey() {
        return groupId + "-" + contactId;
    }

    @Override
    public NSSandbox.Permission getPermission() {
        return permission;
    }

    @Override
    public void setPermission(NSSandbox.Permission permission) {
        this.permission = permission;
    }

    @Override
    public int getItemType() {
        return CONTACT_ITEM_TYPE;
    }
}
