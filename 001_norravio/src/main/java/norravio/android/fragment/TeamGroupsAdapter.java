/*
 * Builds one flat checkbox list for a share fragment: subgroup rows first, then member rows. Each
 * row is wrapped in a TaskResult whose type, 0 or 1, picks the layout, and whose checked flag
 * starts from the fragment's groups and acl. getView reuses recycled rows through per-type view
 * holders and tags each checkbox with its row position.
 */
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
import norravio.android.common.PublishedObjectInfo;
import norravio.android.common.TeamGroups;
import norravio.android.common.TeamGroups.Member;
import norravio.android.common.TeamGroups.SubGroup;
import norravio.android.widget.ShareMenuHelper;

class TeamGroupsAdapter extends BaseAdapter {
    final ShareFragment fragment;
    /**
     * Rows in display order; an index here equals the getView position and the position stored in
     * each checkbox tag.
     */
    List<TaskResult<?>> rows;

    public TeamGroupsAdapter(ShareFragment fragment, TeamGroups teamGroups) {
        this.fragment = fragment;
        this.rows = new ArrayList<>();
        buildRows(teamGroups);
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public TaskResult<?> getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // There are two types, 0 for a subgroup and 1 for a member. getItemViewType returns each
        // row's type, which must stay below this count for ListView recycling to work.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int listItemType = getItemViewType(position);
        View row = convertView;
        ViewHolderAdapter holderAdapter;
        TextViewHolder holder;
        switch (listItemType) {
            // The row is inflated, and its holder and listener attached, only when no convertView
            // is given. A recycled view of this type already carries its holder in the tag.
            case 0:
                if (row == null) {
                    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                    row = inflater.inflate(R.layout.list_item_checked_team_groups, parent, false);
                    holderAdapter = new ViewHolderAdapter(this);
                    holderAdapter.nameView = (TextView) row.findViewById(android.R.id.text1);
                    holderAdapter.checkBox = (CheckBox) row.findViewById(android.R.id.checkbox);
                    holderAdapter.checkBox.setOnCheckedChangeListener(new EntryCheckListener(this));
                    row.setTag(holderAdapter);
                } else {
                    holderAdapter = (ViewHolderAdapter) row.getTag();
                }
                TaskResult<SubGroup> result = (TaskResult<SubGroup>) getItem(position);
                holderAdapter.nameView.setText(result.value.getName());
                // The position tag is set before setChecked. If rebinding changes the state, the
                // listener then sees this row's position rather than the recycled row's old one.
                holderAdapter.checkBox.setTag(Integer.valueOf(position));
                holderAdapter.checkBox.setChecked(result.checked);

                break;
            case 1:
                // Member rows bind the nickname, the email and the checked state the same way,
                // with the position tag again set before setChecked.
                if (row == null) {
                    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                    row = inflater.inflate(R.layout.list_item_checked_member, parent, false);
                    holder = new TextViewHolder(this);
                    holder.nameView = (TextView) row.findViewById(android.R.id.text1);
                    holder.textView = (TextView) row.findViewById(android.R.id.text2);
                    holder.checkBox = (CheckBox) row.findViewById(android.R.id.checkbox);
                    holder.checkBox.setOnCheckedChangeListener(new SelectionCheckListener(this));

                    row.setTag(holder);
                } else {
                    holder = (TextViewHolder) row.getTag();
                }
                TaskResult<Member> file = (TaskResult<Member>) getItem(position);
                holder.nameView.setText(file.value.getNickName());
                holder.textView.setText(file.value.getEmail());
                holder.checkBox.setTag(Integer.valueOf(position));
                holder.checkBox.setChecked(file.checked);
                break;
            // Reached only if a row carries a type other than 0 or 1.
            default:
                throw new IllegalStateException(ShareMenuHelper.decode(""));

        }
        return row;
    }

    /**
     * A null TeamGroups leaves the list empty, and null subgroup or member lists are skipped. For
     * example, 2 subgroups and 3 members give group rows at 0 and 1 and member rows at 2 to 4.
     */
    private void buildRows(TeamGroups teamGroups) {
        if (teamGroups == null) return;
        List<SubGroup> groups = teamGroups.getSubGroups();
        if (groups != null) {
            for (SubGroup group : groups) {
                TaskResult<SubGroup> result = new TaskResult<>(fragment, 0, group);
                // A Group rebuilt from id and name is checked against the fragment's groups, so
                // the initial check depends on Group's equals.
                PublishedObjectInfo.Group trimmedGroup = new PublishedObjectInfo.Group(group.getGroupId(), group.getName());
                result.checked = fragment.groups.contains(trimmedGroup);
                rows.add(result);
            }
        }
        List<Member> members = teamGroups.getMembers();
        if (members != null) {
            for (Member member : members) {
                TaskResult<Member> result = new TaskResult<>(fragment, 1, member);
                // Members start checked when their email is in the fragment's acl.
                result.checked = fragment.acl.contains(member.getEmail());
                rows.add(result);
            }
        }
    }


}
