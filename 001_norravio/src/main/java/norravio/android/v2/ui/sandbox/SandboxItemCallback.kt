/*
 * Listener for one contact row of CreateSandboxFragment that applies a permission change or a
 * removal and tells the contacts adapter about the row at the position given at construction.
 */
package norravio.android.v2.ui.sandbox

import com.chad.library.adapter.base.entity.MultiItemEntity
import norravio.android.dao.NSSandbox
import norravio.android.v2.ui.contacts.ContactPermissionHolder

class SandboxItemCallback(private val item: MultiItemEntity,
                          private val fragment: CreateSandboxFragment,
                          private val position: Int) : SandboxItemListener {
    override fun onPermissionChanged(permission: NSSandbox.Permission) {
        (item as ContactPermissionHolder).permission = permission
        fragment.contactsAdapter?.notifyItemChanged(position)
    }

    override fun onRemoved() {
        // If contactsAdapter is null nothing happens. The item is removed from the data by value,
        // then the stored position is notified.
        fragment.contactsAdapter?.run {
            data?.apply {
                remove(item)
            }
            notifyItemRemoved(position)
        }
    }
}
