/*
 * A node in an expandable contact tree that stands for a group, with its id, name, share flag,
 * depth and a permission that starts as READ_WRITE. The parent's id is copied once at construction
 * and joined with the node's own id into a key, which the presenter uses to match groups chosen
 * earlier.
 */
package norravio.android.v2.ui.contacts

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity
import norravio.android.dao.NSSandbox

class ContactTreeItem(
    var parent: ContactTreeItem?,
    @JvmField var id: Long,
    @JvmField var name: String,
    @JvmField var canShare: Boolean,
    @JvmField var level: Int
) : AbstractExpandableItem<Any>(), MultiItemEntity, ContactPermissionHolder {

    companion object {
        const val ITEM_TYPE = 0
    }

    private var permission: NSSandbox.Permission = NSSandbox.Permission.READ_WRITE

    override fun getPermission(): NSSandbox.Permission = permission

    override fun setPermission(p: NSSandbox.Permission) {
        permission = p
    }


    /**
     * Set only in init, from the parent passed at construction; later changes to parent do not
     * update it.
     */
    private var parentId: Long
    override fun getLevel(): Int {
        return level
    }

    override fun getItemType(): Int {
        return ITEM_TYPE
    }

    init {
        // Root nodes have no parent and get -1.
        parentId = parent?.id ?: -1
    }

    /**
     * With parent 7 and id 12 this gives "7-12"; a root group with id 12 gives "-1-12".
     */
    fun getUniqueKey(): String {
        return "$parentId-$id"
    }
}
