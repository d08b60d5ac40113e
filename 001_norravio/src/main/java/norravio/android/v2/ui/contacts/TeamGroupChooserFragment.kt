/*
 * Shows the team group tree as an expandable list in which groups can be chosen. Earlier
 * selections arrive through a sticky ContactListHolder event and are passed to the presenter when
 * the top level is loaded. Tapping a group that has no children yet asks the presenter to fetch
 * them, and the presenter then calls showSelectedCount to expand that row. Tapping a group that
 * already has children just collapses or expands it. Of the ContactsView callbacks, only the group
 * tree ones do anything here.
 */
package norravio.android.v2.ui.contacts

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import norravio.android.R
import norravio.android.v2.ui.base.BaseMessageFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TeamGroupChooserFragment : BaseMessageFragment<ContactsPresenter>(), ContactsView {

    companion object {
        fun newInstance() = TeamGroupChooserFragment()
    }

    /**
     * Set only when the host implements ContactsView2, so it can stay null. It is handed to the
     * adapter.
     */
    private var callback: ContactsView2? = null

    private var items: List<MultiItemEntity>? = null

    private lateinit var adapter: TeamGroupChooserAdapter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ContactsView2) {
            callback = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_team_group_chooser, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A sticky event that was already posted is delivered as soon as the fragment registers,
        // so items can be filled before loadTeamGroups reads it below.
        EventBus.getDefault().register(this)
        val rvTeamGroup = view.findViewById<RecyclerView>(R.id.rv_team_group)
        rvTeamGroup!!.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        rvTeamGroup!!.setHasFixedSize(true)
        adapter = TeamGroupChooserAdapter(callback)
        adapter.bindToRecyclerView(rvTeamGroup)
        mPresenter.loadTeamGroups(items)

        adapter.setOnItemClickListener { _, _, position ->
            val entity = adapter.getItem(position)
            if (entity is ContactTreeItem) {
                // Entries with id 0 do not respond to taps.
                if (entity.id == 0L) return@setOnItemClickListener
                // Children are fetched once. After that, taps only toggle the rows already held.
                if (!entity.hasSubItem()) {
                    mPresenter.loadSubGroups(entity, position)
                } else {
                    if (entity.isExpanded) {
                        adapter.collapse(position)
                    } else {
                        adapter.expand(position)
                    }
                }
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onSelectedEvent(holder: ContactListHolder) {
        // Keeps a copy of the holder's list, so later changes to holder.items do not reach it.
        this.items = holder.items.toMutableList()
    }

    override fun showGroupTree(items: List<MultiItemEntity>, previousSelectedMap: Map<String, ContactTreeItem>) {
        adapter.addSelectedGroups(previousSelectedMap)
        adapter.setNewData(items)
    }

    override fun showSelectedCount(position: Int) {
        // Called after loadSubGroups has attached the fetched children, so the row now has
        // children to expand.
        adapter.toggleExpand(position);
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in onViewCreated.
        EventBus.getDefault().unregister(this)
    }

    /**
     * These callbacks serve the member list screens. This fragment only shows the group tree, so
     * they do nothing.
     */
    override fun setLoadingIndicator(active: Boolean) {

    }

    override fun showMemberList(
        items: List<ContactItem>,
        previousSelectedMap: Map<String, ContactItem>
    ) {

    }

    override fun showFilteredMembers(result: List<ContactItem>) {

    }


}
