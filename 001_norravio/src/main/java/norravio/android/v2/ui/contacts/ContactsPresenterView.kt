/*
 * Declares what a contacts view is handed: sections with a tree-item lookup map, results with an
 * entity lookup map, a count, and nullable matches.
 */
package norravio.android.v2.ui.contacts

import com.chad.library.adapter.base.entity.MultiItemEntity
import norravio.android.v2.ui.base.BaseView2

interface ContactsPresenterView : BaseView2<ContactListView> {

    fun showSections(sections: MutableList<MultiItemEntity>, itemsFrame: MutableMap<String, ContactTreeItem>)

    fun showResults(list: MutableList<ContactEntity>, entityFrame: MutableMap<String, ContactEntity>)

    fun showCount(count: Int)

    fun showMatches(list: MutableList<ContactEntity>?)
}
