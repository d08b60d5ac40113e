/*
 * Shows contacts in a checkable list and keeps the checked ones in a map keyed by
 * ContactItem.name. Each check change is reported to listener: checking calls removeItem and
 * unchecking calls addItem.
 */
package norravio.android.v2.ui.contacts

import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import norravio.android.R

class ContactsAdapter(var listener: ContactsView2?) :
        BaseQuickAdapter<ContactItem, BaseViewHolder>(R.layout.item_contacts_chooser) {

    /**
     * Because the key is name, two contacts with the same name share one entry, and a later put
     * replaces the earlier one.
     */
    private val selectedContacts: MutableMap<String, ContactItem> = HashMap()

    override fun convert(helper: BaseViewHolder, item: ContactItem) {
        helper.setText(R.id.tv_nickname, item.email)
        helper.setText(R.id.tv_email, item.name)
        val checkBox: CheckBox = helper.getView(R.id.cb_select)
        checkBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                selectedContacts[item.name] = item
                listener?.removeItem(item)
            } else {
                selectedContacts.remove(item.name)
                listener?.addItem(item)
            }
        }
        // Rows are recycled, so the checkbox state is rebuilt from the map on each bind rather
        // than kept by the view.
        checkBox.isChecked = selectedContacts.containsKey(item.name)
    }

    /**
     * Merges the given contacts into the selection, overwriting entries with the same key, and
     * passes the listener a separate copy of the map.
     */
    fun addSelectedContacts(items: Map<String, ContactItem>) {
        this.selectedContacts.putAll(items)
        listener?.removeItems(HashMap(items))
    }
}
