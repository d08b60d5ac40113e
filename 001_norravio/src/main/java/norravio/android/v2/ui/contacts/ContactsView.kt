/*
 * Defines what a screen driven by ContactsPresenter must show: a group tree with the items already
 * selected, a selected count, a member list with its selection, and a filtered member list.
 */
package norravio.android.v2.ui.contacts

import com.chad.library.adapter.base.entity.MultiItemEntity
import norravio.android.v2.ui.base.MessageView

interface ContactsView : MessageView<ContactsPresenter> {
    fun showGroupTree(data: List<MultiItemEntity>, selectedItems: Map<String, ContactTreeItem>)
    fun showSelectedCount(count: Int)
    fun showMemberList(data: List<ContactItem>, selectedItems: Map<String, ContactItem>)
    fun showFilteredMembers(filterData: List<ContactItem>)
}
