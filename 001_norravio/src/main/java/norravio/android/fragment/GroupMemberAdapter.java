package norravio.android.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import norravio.android.R;
import norravio.android.common.ItemKey;
import norravio.android.common.PublishedObjectInfo;
import norravio.android.common.TeamGroups;
import norravio.android.common.TeamMember;
import norravio.android.dao.FileRecord2;

class GroupMemberAdapter
extends BaseAdapter {
    final ShareFragment fragment;
    /**
     * Rows in display order. populate fills them once, and getCount, getItem and getView read them
     * by position.
     */
    List<TaskMessage<?>> items = new ArrayList<>();

    public GroupMemberAdapter(ShareFragment shareFragment, TeamGroups teamGroups) {
        this.fragment = shareFragment;
        // populate reads the fragment's groups and acl, so the fragment must be assigned first.
        this.populate(teamGroups);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public TaskMessage<?> getItem(int n) {
        return this.items.get(n);
    }

    @Override
    public long getItemId(int n) {
        // The position doubles as the row id.
        return n;
    }

    @Override
    public int getItemViewType(int n) {
        return this.getItem(n).type;
    }

    @Override
    public int getViewTypeCount() {
        // This must match the two type values used in populate. ListView keeps a separate
        // recycling pool for each type, so a recycled view arriving in getView already has the
        // layout for its type.
        return 2;
    }

    @Override
    public View getView(int n, View view, ViewGroup viewGroup) {
        int viewType = this.getItemViewType(n);
        if (viewType != 0) {
            if (viewType != 1) {
                // No layout exists for any type other than 0 or 1.
                throw new IllegalStateException(FileRecord2.unscramble(""));
            }
            ItemViewHolder itemViewHolder;
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_checked_member, viewGroup, false);
                itemViewHolder = new ItemViewHolder(this);
                itemViewHolder.nameView = (TextView) view.findViewById(android.R.id.text1);
                itemViewHolder.titleView = (TextView) view.findViewById(android.R.id.text2);
                itemViewHolder.checkBox = (CheckBox) view.findViewById(android.R.id.checkbox);
                // The change listener is attached once, at inflation, and stays with the view as
                // it is recycled.
                itemViewHolder.checkBox.setOnCheckedChangeListener(new ItemCheckedChangeListener(this));
                view.setTag(itemViewHolder);
            } else {
                itemViewHolder = (ItemViewHolder) view.getTag();
            }
            TaskMessage<?> taskMessage = this.getItem(n);
            TeamMember teamMember = (TeamMember) taskMessage.payload;
            itemViewHolder.nameView.setText(teamMember.getDisplayName());
            itemViewHolder.titleView.setText(teamMember.getId());
            // The tag is set before setChecked because setChecked fires the attached change
            // listener when the state flips. The tag then already holds this row's position rather
            // than the position the recycled view showed last.
            itemViewHolder.checkBox.setTag(n);
            itemViewHolder.checkBox.setChecked(taskMessage.done);
            return view;
        }
        GroupItemHolder groupItemHolder;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_checked_team_groups, viewGroup, false);
            groupItemHolder = new GroupItemHolder(this);
            groupItemHolder.nameView = (TextView) view.findViewById(android.R.id.text1);
            groupItemHolder.checkBox = (CheckBox) view.findViewById(android.R.id.checkbox);
            groupItemHolder.checkBox.setOnCheckedChangeListener(new GroupCheckedChangeListener(this));
            view.setTag(groupItemHolder);
        } else {
            groupItemHolder = (GroupItemHolder) view.getTag();
        }
        TaskMessage<?> taskMessage = this.getItem(n);
        ItemKey itemKey = (ItemKey) taskMessage.payload;
        groupItemHolder.nameView.setText(itemKey.getName());
        // Same order as the member row: the position first, then the checked state.
        groupItemHolder.checkBox.setTag(n);
        groupItemHolder.checkBox.setChecked(taskMessage.done);
        return view;
    }

    private void populate(TeamGroups teamGroups) {
        // A null TeamGroups leaves items empty, so the adapter shows no rows.
        if (teamGroups == null) {
            return;
        }
        List<ItemKey> subGroups = teamGroups.getSubGroups();
        if (subGroups != null) {
            for (ItemKey itemKey : subGroups) {
                TaskMessage<ItemKey> taskMessage = new TaskMessage<>(this.fragment, 0, itemKey);
                PublishedObjectInfo.Group group = new PublishedObjectInfo.Group(itemKey.getRank(), itemKey.getName());
                // A group counts as selected when a Group built from its rank and name is found in
                // the fragment's groups, so the match depends on Group.equals.
                taskMessage.done = this.fragment.groups.contains(group);
                this.items.add(taskMessage);
            }
        }
        // Members are added after all sub-groups, so group rows always come first.
        List<TeamMember> members = teamGroups.getMembers();
        if (members != null) {
            for (TeamMember teamMember : members) {
                TaskMessage<TeamMember> taskMessage = new TaskMessage<>(this.fragment, 1, teamMember);
                // Members are matched against acl by their id.
                taskMessage.done = this.fragment.acl.contains(teamMember.getId());
                this.items.add(taskMessage);
            }
        }
    }
}
