/*
 * Renders a flattened tree of contact groups and members as a checkable list. Selection is kept in
 * two maps, and every checkbox is rebuilt from them on each bind. Checking a group selects
 * everything below it through subItems, then walks the flat data list upward to update the groups
 * that enclose it. Each change is reported to listener, with removeItem for a selection and
 * addItem for a deselection. A top-level change ends with a posted notifyDataSetChanged.
 */
package norravio.android.v2.ui.contacts

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import norravio.android.R
import norravio.android.utils.ToastUtils

class TeamGroupChooserAdapter(var listener: ContactsView2?) :
        BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null) {

    private val selectedGroups: MutableMap<String, ContactTreeItem> = HashMap()
    private val selectedMembers: MutableMap<String, ContactItem> = HashMap()
    /**
     * Holds the indent step in pixels, computed from 16 dp when it is first needed; 0 means it has
     * not been computed yet.
     */
    private var indentPx = 0

    init {
        // convert casts view type 0 to ContactTreeItem and view type 1 to ContactItem, so each
        // item's type must match its class.
        addItemType(0, R.layout.item_team_group_chooser_header)
        addItemType(1, R.layout.item_team_group_chooser_member)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when (helper.itemViewType) {
            0 -> {
                val group = item as ContactTreeItem
                val groupName: TextView = helper.getView(R.id.tv_group_name)
                groupName.text = group.name
                // A group with id 0 has no expand arrow. Any other group shows a down arrow when
                // expanded and a right arrow when collapsed.
                if (group.id == 0L) {
                    helper.setVisible(R.id.iv_expand_icon, false)
                } else {
                    helper.setVisible(R.id.iv_expand_icon, true)
                    helper.setImageResource(R.id.iv_expand_icon, if (group.isExpanded) R.drawable.icon_bottom_arrow else R.drawable.icon_right_arrow)
                }
                indent(helper.itemView, group.level)
                val groupSelect: CheckBox = helper.getView(R.id.cb_select)
                // The old listener is removed first, so restoring the checked state on a recycled
                // row does not fire a select or deselect for an item.
                groupSelect.setOnCheckedChangeListener(null)
                groupSelect.isChecked = selectedGroups.containsKey(group.getUniqueKey())
                groupSelect.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        selectGroup(group, false)
                    } else {
                        deselectGroup(group, false)
                    }
                }
                // When canShare is false, the row, its checkbox and its name are all disabled.
                helper.itemView.isEnabled = group.canShare
                groupSelect.isEnabled = group.canShare
                groupName.isEnabled = group.canShare
            }
            1 -> {
                val contactItem = item as ContactItem
                helper.setText(R.id.tv_nickname, contactItem.email)
                helper.setText(R.id.tv_email, contactItem.name)
                // Members use kind as their tree level when they are indented.
                indent(helper.itemView, contactItem.kind)
                val contactSelect: CheckBox = helper.getView(R.id.cb_select)
                contactSelect.setOnCheckedChangeListener(null)
                contactSelect.isChecked = selectedMembers.containsKey(contactItem.getKey())
                contactSelect.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        selectMember(contactItem)
                    } else {
                        deselectMember(contactItem)
                    }
                }
            }
        }
    }

    /**
     * The margin is indentPx times the level, capped at 5. For example, if indentPx is 32, level 7
     * gives 32 × 5 = 160 px. The row's layoutParams must be MarginLayoutParams, or the cast
     * throws.
     */
    private fun indent(root: View, level: Int) {
        if (this.indentPx == 0) {
            this.indentPx = ToastUtils.dpToPx(root.context, 16)
        }
        var realLevel = level
        if (realLevel > 5) {
            realLevel = 5
        }
        val lp = root.layoutParams as ViewGroup.MarginLayoutParams
        lp.marginStart = this.indentPx * realLevel
        root.layoutParams = lp
    }

    /**
     * isRecursive is false only for the outermost call, so the upward walk and the refresh run
     * once per user action.
     */
    private fun selectGroup(group: ContactTreeItem, isRecursive: Boolean) {
        selectedGroups[group.getUniqueKey()] = group
        listener?.removeItem(group)
        if (group.subItems != null) {
            for (item in group.subItems) {
                if (item is ContactTreeItem) {
                    selectGroup(item, true)
                } else if (item is ContactItem) {
                    selectedMembers[item.getKey()] = item
                    listener?.removeItem(item)
                }
            }
        }
        if (!isRecursive) {
            // If the group is not in data, indexOf gives -1 and the upward loop never runs.
            updateParentSelection(data.indexOf(group), group.level)
            recyclerView.post { notifyDataSetChanged() }
        }
    }

    private fun deselectGroup(group: ContactTreeItem, isRecursive: Boolean) {
        selectedGroups.remove(group.getUniqueKey())
        listener?.addItem(group)
        if (group.subItems != null) {
            for (item in group.subItems) {
                if (item is ContactTreeItem) {
                    deselectGroup(item, true)
                } else if (item is ContactItem) {
                    selectedMembers.remove(item.getKey())
                    listener?.addItem(item)
                }
            }
        }
        if (!isRecursive) {
            // This walk clears the selection of ancestors rather than selecting them.
            selectParentGroups(data.indexOf(group), group.level)
            recyclerView.post { notifyDataSetChanged() }
        }
    }

    private fun selectMember(member: ContactItem) {
        selectedMembers[member.getKey()] = member
        listener?.removeItem(member)
        updateParentSelection(data.indexOf(member), member.kind)
        recyclerView.post { notifyDataSetChanged() }
    }

    private fun deselectMember(member: ContactItem) {
        selectedMembers.remove(member.getKey())
        listener?.addItem(member)
        selectParentGroups(data.indexOf(member), member.kind)
        recyclerView.post { notifyDataSetChanged() }
    }

    // Walks upwards from the given index and unselects enclosing groups until one is not selected
    private fun selectParentGroups(selectIndex: Int, group: Int) {
        // group2 tracks the level of the last ancestor handled, so only rows with a lower level
        // count as enclosing groups. For example, for a member of kind 2, a group of level 2 above
        // it is skipped, and a group of level 1 is treated as its parent.
        var group2 = group
        var i = selectIndex - 1
        while (i >= 0) {
            val data = data[i]
            if (data is ContactTreeItem && group2 > data.getLevel()) {
                if (!selectedGroups.containsKey(data.getUniqueKey())) {
                    // The first unselected ancestor ends the walk, and groups above it are left as
                    // they are.
                    return
                }
                selectedGroups.remove(data.getUniqueKey())
                listener?.addItem(data)
                group2 = data.getLevel()
            }
            i--
        }
    }

    // Walks upwards from the given index and selects higher-level groups whose children are all selected
    private fun updateParentSelection(selectIndex: Int, group: Int) {
        var group2 = group
        var i = selectIndex - 1
        while (i >= 0) {
            val data = data[i]
            // Only direct subItems are checked. One unselected child group or member ends the
            // whole walk.
            if (data is ContactTreeItem && group2 > data.getLevel() && data.subItems != null) {
                for (item in data.subItems) {
                    if (item is ContactTreeItem) {
                        if (!selectedGroups.containsKey(item.getUniqueKey())) {
                            return
                        }
                    } else if (item is ContactItem && !selectedMembers.containsKey(item.getKey())) {
                        return
                    }
                }
                // An ancestor whose direct children are all selected is marked selected itself.
                selectedGroups[data.getUniqueKey()] = data
                listener?.removeItem(data)
            }
            i--
        }
    }

    fun toggleExpand(position: Int) {
        notifyDataSetChanged()
        val item = getItem(position)
        if (item is ContactTreeItem) {
            // A selected group is selected again before it expands or collapses, so its children
            // are in both maps and are reported to listener.
            if (selectedGroups.containsKey(item.getUniqueKey())) {
                selectGroup(item, false)
            }
            if (item.isExpanded) {
                collapse(position)
            } else {
                expand(position)
            }
        }
    }

    /**
     * Merges groups into the selection without cascading to their members, and passes listener a
     * copy of the map through showItems.
     */
    fun addSelectedGroups(groups: Map<String, ContactTreeItem>) {
        selectedGroups.putAll(groups)
        listener?.showItems(HashMap(groups))
    }
}
