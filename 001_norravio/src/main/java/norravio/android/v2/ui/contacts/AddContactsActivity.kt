/*
 * Keeps the picks in one map keyed per item. It starts from the sticky list the caller posted, and
 * the contacts page changes it through the ContactsView2 callbacks. The append button swaps that
 * sticky input for a copy of the map and closes the screen.
 */
package norravio.android.v2.ui.contacts

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.chad.library.adapter.base.entity.MultiItemEntity
import java.util.HashMap
import norravio.android.ActivityComponent
import norravio.android.R
import norravio.android.delegate.ActionBarDelegate
import norravio.android.widget.NsSecurityActionBarActivity
import org.greenrobot.eventbus.EventBus

/**
 * Picks contacts and team groups (a sandbox's members). It starts from the list the caller posted
 * ([ContactListHolder]) and hands the picked ones back as a sticky [ContactMap]. Its pages report a
 * picked item through removeItem(s)/showItems and an unpicked one through addItem.
 */
class AddContactsActivity : NsSecurityActionBarActivity(), ContactsView2 {

    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent = Intent(context, AddContactsActivity::class.java)

        /**
         * Gives the selection key: a ContactItem by its name, a ContactTreeItem by its unique key.
         * Any other item gets null, and the callers then skip it. Two contacts with the same name
         * share one key, so picking the second replaces the first.
         */
        internal fun keyOf(item: MultiItemEntity): String? = when (item) {
            is ContactItem -> item.name
            is ContactTreeItem -> item.getUniqueKey()
            else -> null
        }
    }

    /**
     * The picked items by key. The pages change only this, and it is copied out whole when the
     * user appends.
     */
    internal val selected = HashMap<String, MultiItemEntity>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_contacts)
        // Reading the sticky event leaves it posted, so the contacts page still gets it when it
        // registers. A missing event or a null list leaves the selection empty.
        EventBus.getDefault().getStickyEvent(ContactListHolder::class.java)?.items?.forEach { addItemToSelection(it) }
        // After a recreation the fragment manager restores the page into the container, so a page
        // is added only when none is there; otherwise two would stack.
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, ContactsFragmentFactory3.newInstance())
                .commit()
        }
        findViewById<TextView>(R.id.tv_append).setOnClickListener {
            // The input list is removed before the result is posted, so a chooser opened later
            // does not start from it. The map is copied, so later changes to selected do not reach
            // the posted event.
            EventBus.getDefault().removeStickyEvent(ContactListHolder::class.java)
            EventBus.getDefault().postSticky(ContactMap(HashMap(selected)))
            finish()
        }
    }

    override fun createPresenter(): ActivityComponent = ActionBarDelegate.create(this)

    private fun addItemToSelection(item: MultiItemEntity) {
        keyOf(item)?.let { selected[it] = item }
    }

    /**
     * Drops the item by its key. An item with no key, or one that was not picked, changes nothing.
     */
    override fun addItem(item: MultiItemEntity) {
        keyOf(item)?.let { selected.remove(it) }
    }

    override fun removeItem(removeItem: MultiItemEntity) {
        addItemToSelection(removeItem)
    }

    /**
     * Only the values are stored, each under its own key from keyOf rather than under its key in
     * the given map.
     */
    override fun showItems(items: HashMap<String, ContactTreeItem>) {
        items.values.forEach { addItemToSelection(it) }
    }

    override fun removeItems(removeContacts: HashMap<String, ContactItem>) {
        removeContacts.values.forEach { addItemToSelection(it) }
    }
}
