package norravio.android.v2.ui.contacts

import com.chad.library.adapter.base.entity.MultiItemEntity
import norravio.android.v2.ui.base.ErrorPresenter

/** Loads the contacts and the team's groups the contact choosers show, and searches the contacts. */
interface ContactsPresenter : ErrorPresenter {
    fun loadContacts(previousSelectedList: List<MultiItemEntity>?)

    fun loadTeamGroups(selectedList: List<MultiItemEntity>?)

    fun loadSubGroups(item: ContactTreeItem, position: Int)

    fun searchContacts(contactList: List<ContactItem>, search: String?)
}
