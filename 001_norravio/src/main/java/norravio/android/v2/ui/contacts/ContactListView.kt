/*
 * Declares the display callbacks a contacts screen receives: flat entity lists, groups tagged with
 * a symbol, and single tree items with a type code.
 */
package norravio.android.v2.ui.contacts

import com.chad.library.adapter.base.entity.MultiItemEntity
import norravio.android.v2.ui.base.BasePresenter

interface ContactListView : BasePresenter {

    fun showContacts(listOf: MutableList<MultiItemEntity>)

    fun showGroups(list: MutableList<ContactEntity>, symbol: String)

    fun showItem(item: ContactTreeItem, type: Int)

    fun showEntities(list: MutableList<MultiItemEntity>)
}
