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
import norravio.android.common.FileInfoHolder;
import norravio.android.common.PublishedObjectInfo;
import norravio.android.common.TeamGroups;
import norravio.android.common.TeamSubGroup;
import norravio.android.widget.ShareMenuHelper;

class TeamGroupsAdapter extends BaseAdapter {
    final GroupListFragment fragment;
    List<TaskResult<?>> rows;

    public TeamGroupsAdapter(GroupListFragment fragment, TeamGroups teamGroups) {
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
            case 0:
                if (row == null) {
                    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                    row = inflater.inflate(R.layout.list_item_checked_team_groups, parent, false);
                    holderAdapter = new ViewHolderAdapter(this);
                    holderAdapter.title = (TextView) row.findViewById(android.R.id.text1);
                    holderAdapter.checkBox = (CheckBox) row.findViewById(android.R.id.checkbox);
                    holderAdapter.checkBox.setOnCheckedChangeListener(new EntryCheckListener(this));
                    row.setTag(holderAdapter);
                } else {
                    holderAdapter = (ViewHolderAdapter) row.getTag();
                }
                TaskResult<TeamSubGroup> result = (TaskResult<TeamSubGroup>) getItem(position);
                holderAdapter.title.setText(result.value.getName());
                holderAdapter.checkBox.setTag(Integer.valueOf(position));
                holderAdapter.checkBox.setChecked(result.checked);

                break;
            case 1:
                if (row == null) {
                    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                    row = inflater.inflate(R.layout.list_item_checked_member, parent, false);
                    holder = new TextViewHolder(this);
                    holder.title = (TextView) row.findViewById(android.R.id.text1);
                    holder.textView = (TextView) row.findViewById(android.R.id.text2);
                    holder.checkBox = (CheckBox) row.findViewById(android.R.id.checkbox);
                    holder.checkBox.setOnCheckedChangeListener(new SelectionCheckListener(this));

                    row.setTag(holder);
                } else {
                    holder = (TextViewHolder) row.getTag();
                }
                TaskResult<FileInfoHolder> file = (TaskResult<FileInfoHolder>) getItem(position);
                holder.title.setText(file.value.getDescription());
                holder.textView.setText(file.value.getLabel());
                holder.checkBox.setTag(Integer.valueOf(position));
                holder.checkBox.setChecked(file.checked);
                break;
            default:
                throw new IllegalStateException(ShareMenuHelper.decode(""));

        }
        return row;
    }

    private void buildRows(TeamGroups teamGroups) {
        if (teamGroups == null) return;
        List<TeamSubGroup> groups = teamGroups.getSubGroups();
        if (groups != null) {
            for (TeamSubGroup group : groups) {
                TaskResult<TeamSubGroup> result = new TaskResult<>(fragment, 0, group);
                PublishedObjectInfo.Group trimmedGroup = new PublishedObjectInfo.Group(group.getId(), group.getName());
                result.checked = fragment.selectedGroups.contains(trimmedGroup);
                rows.add(result);
            }
        }
        List<FileInfoHolder> members = teamGroups.getMembers();
        if (members != null) {
            for (FileInfoHolder member : members) {
                TaskResult<FileInfoHolder> result = new TaskResult<>(fragment, 1, member);
                result.checked = fragment.selectedMemberIds.contains(member.getLabel());
                rows.add(result);
            }
        }
    }


}
