/*
 * Shows the contacts the presenter loads, with a search field that filters them. It passes the
 * host's ContactsView2 to the adapter, so picks reach the host. The items already picked come from
 * the sticky ContactListHolder, and the load is started with them.
 */
package norravio.android.v2.ui.contacts

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import norravio.android.R
import norravio.android.v2.ui.base.BaseMessageFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** The contacts page of the contact chooser: the user's contacts, searchable, to pick. */
class ContactsFragment : BaseMessageFragment<ContactsPresenter>(), ContactsView {

    companion object {
        fun newInstance() = ContactsFragment()
    }

    /**
     * The whole list last loaded. showFilteredMembers leaves it as it is, so it keeps every
     * contact while the adapter shows a filtered part.
     */
    var items: List<ContactItem>? = null

    val presenter: ContactsPresenter
        get() = mPresenter

    /**
     * Stays null when the host does not implement ContactsView2, and the adapter then gets null.
     */
    private var callback: ContactsView2? = null

    private var selectedItems: List<MultiItemEntity>? = null

    private lateinit var adapter: ContactsAdapter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ContactsView2) {
            callback = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_contacts, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registering comes before loadContacts. For a sticky subscriber on the main thread,
        // EventBus calls onSelectedEvent right away with the posted list, so selectedItems is set
        // when the load starts. With no sticky event it stays null.
        EventBus.getDefault().register(this)
        val rvContacts = view.findViewById<RecyclerView>(R.id.rv_contacts_chooser)
        rvContacts.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        // Built here rather than at construction, because it needs the callback that onAttach
        // sets.
        adapter = ContactsAdapter(callback)
        adapter.bindToRecyclerView(rvContacts)
        val clearButton = view.findViewById<ImageButton>(R.id.ib_clear_search)
        val search = view.findViewById<EditText>(R.id.et_search_contacts)
        search.addTextChangedListener(SearchTextWatcher(this, clearButton))
        // Clearing the text goes through the same watcher, so the list is searched again with an
        // empty query.
        clearButton.setOnClickListener { search.setText("") }
        mPresenter.loadContacts(selectedItems)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onSelectedEvent(holder: ContactListHolder) {
        // Copies the items into a new list, so later changes to the event's list do not affect it.
        selectedItems = holder.items.toMutableList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register in onViewCreated. Each new view registers again, so both calls
        // must stay in these two callbacks.
        EventBus.getDefault().unregister(this)
    }

    override fun showMemberList(data: List<ContactItem>, selectedItems: Map<String, ContactItem>) {
        items = data
        // The picked map is handed over before the new data, and setNewData redraws the list.
        adapter.addSelectedContacts(selectedItems)
        adapter.setNewData(data)
    }

    override fun showFilteredMembers(filterData: List<ContactItem>) {
        adapter.setNewData(filterData)
    }

    override fun showGroupTree(data: List<MultiItemEntity>, selectedItems: Map<String, ContactTreeItem>) {
    }

    override fun showSelectedCount(count: Int) {
    }

    override fun setLoadingIndicator(active: Boolean) {
    }
}
