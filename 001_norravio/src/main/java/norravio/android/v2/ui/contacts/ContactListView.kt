package norravio.android.v2.ui.contacts

import com.chad.library.adapter.base.entity.MultiItemEntity
import norravio.android.v2.ui.base.BasePresenter2

interface ContactListView : BasePresenter2 {

    fun showContacts(listOf: MutableList<MultiItemEntity>)

    fun showGroups(list: MutableList<ContactEntity>, symbol: String)

    fun showItem(item: ContactGroupItem, type: Int)

    fun showEntities(list: MutableList<MultiItemEntity>)
}
