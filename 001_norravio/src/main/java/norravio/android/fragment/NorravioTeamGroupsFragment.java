/*
 * Lets the user pick team subgroups and members for one group id, keeping the checked member
 * emails (aclist) and subgroups (groups) in lists that the fragment edits in place. The gid and
 * both lists come from the arguments, or from saved state after recreation. On start, if no
 * adapter exists, TeamGroupsTask fetches that group's contents off the main thread and builds a
 * TeamGroupsAdapter. The adapter flattens subgroups, then members, into Bean rows whose check
 * state comes from the two lists. Each real toggle updates its row, edits the matching list
 * through checkSubGroup or checkedMember, then tells the host; row taps go to the host as well,
 * and only the default gid shows a save menu item.
 */
package norravio.android.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import norravio.android.R;
import norravio.android.common.PublishedObjectInfo;
import norravio.android.common.PublishedObjectInfo.Group;
import norravio.android.common.TeamGroups;
import norravio.android.common.TeamGroups.Member;
import norravio.android.common.TeamGroups.SubGroup;
import norravio.android.common.exceptions.ConnectionException;
import norravio.android.connection.NorravioRequestHelper;
import norravio.android.os.NorravioAsyncTask;
import norravio.android.utils.ArrayUtils;

public class NorravioTeamGroupsFragment extends NorravioBaseListFragment {
    private OnTeamGroupsListener mListener;
    /**
     * Group id for which the options menu with the save item is enabled.
     */
    public static final int DEFAULT_GID = 0;
    private static final String KEY_GID = "gid";

    /**
     * Group whose contents this fragment lists; it is passed to browseTeamGroups.
     */
    private int mGid;
    /**
     * aclist
     */
    private static final String KEY_ACLIST = "aclist";
    /**
     * Emails of the checked members: rows read their initial state from it and member toggles add
     * or remove entries. It is saved as it stands, so edits survive recreation.
     */
    private ArrayList<String> mAclist;

    /**
     * groups
     */
    private static final String KEY_GROUPS = "groups";
    /**
     * Checked subgroups as Group(id, name) values, matched with List.contains, so a match depends
     * on Group equality.
     */
    private ArrayList<Group> mGroups;


    /**
     * Both lists are copied into the bundle, so the fragment's later edits do not change the
     * caller's lists.
     */
    public static NorravioTeamGroupsFragment newInstance(int gid, List<String> aclist, List<Group> groups) {
        Bundle args = new Bundle();
        args.putInt(KEY_GID, gid);
        args.putStringArrayList(KEY_ACLIST, new ArrayList<>(aclist));
        args.putParcelableArrayList(KEY_GROUPS, new ArrayList<>(groups));
        NorravioTeamGroupsFragment fragment = new NorravioTeamGroupsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof OnTeamGroupsListener)) {
            throw new RuntimeException(context.toString()
                    + "must implement "
                    + OnTeamGroupsListener.class.getSimpleName());
        }

        mListener = (OnTeamGroupsListener) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state is preferred, so edits made to mAclist and mGroups before recreation are
        // kept instead of the original arguments.
        if (savedInstanceState != null) {
            mGid = savedInstanceState.getInt(KEY_GID);
            mAclist = savedInstanceState.getStringArrayList(KEY_ACLIST);
            mGroups = savedInstanceState.getParcelableArrayList(KEY_GROUPS);
        } else if (getArguments() != null) {
            mGid = getArguments().getInt(KEY_GID);
            mAclist = getArguments().getStringArrayList(KEY_ACLIST);
            mGroups = getArguments().getParcelableArrayList(KEY_GROUPS);
        }
        // Only a fragment for DEFAULT_GID offers the save action; fragments for any other gid show
        // no menu.
        if (mGid == DEFAULT_GID) {
            setHasOptionsMenu(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fetches only while no adapter is installed, that is on the first start or after a load
        // produced none.
        if (getListAdapter() == null) {
            if (mListener != null) {
                mListener.onDismissErrorDialog();
            }
            // mGid becomes params[0] in doInBackgroundWithException.
            new TeamGroupsTask().execute(mGid);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.settings_share_menu, menu);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_GID, mGid);
        outState.putStringArrayList(KEY_ACLIST, mAclist);
        outState.putParcelableArrayList(KEY_GROUPS, mGroups);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        // Save is consumed only while a host is attached; otherwise the item falls through to the
        // default handling.
        if (R.id.save == item.getItemId() && mListener != null) {
            mListener.onClickSaveItem();
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Dispatches on the row's Bean type: member rows and subgroup rows (type 0) go to
        // different host callbacks, each with the row's value cast to its kind.
        TeamGroupsAdapter adapter = (TeamGroupsAdapter) getListAdapter();
        Bean bean = adapter.getItem(position);
        int type = bean.type;
        if (type == Bean.TYPE_MEMBER) {
            mListener.onClickMember(position, (Member) bean.value);
        }
        if (type == 0) {
            mListener.onClickSubGroup(position, (SubGroup) bean.value);
        }
    }

    //通知当前Activity处理事件回调
    public interface OnTeamGroupsListener {
        void onDismissErrorDialog();

        void onClickSaveItem();

        void onConnectionException();

        void onCheckedSubGroup(int position, boolean checked, SubGroup subGroup);

        void onClickSubGroup(int position, SubGroup subGroup);

        void onCheckedMember(int position, boolean checked, Member member);

        void onClickMember(int position, Member member);
    }

    private class TeamGroupsAdapter extends BaseAdapter {
        /**
         * Rows in display order: all subgroups first, then all members.
         */
        private List<Bean<?>> mBeanList;

        public TeamGroupsAdapter(TeamGroups teamGroups) {
            mBeanList = new ArrayList<>();
            handleDataSource(teamGroups);
        }


        @Override
        public int getCount() {
            return mBeanList.size();
        }

        @Override
        public Bean<?> getItem(int position) {
            return mBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Returning Bean.type (0 or 1) with a view type count of 2 makes the ListView pass
            // back only views inflated for the same row kind, so the holder casts in getView
            // match.
            return getItem(position).type;
        }


        @Override
        public int getViewTypeCount() {
            return Bean.TYPE_COUNT;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            BaseViewHolder viewHolder = null;
            switch (type) {
                case Bean.TYPE_SUB_GROUP:
                    if (convertView == null) {
                        convertView = LayoutInflater.
                                from(parent.getContext()).
                                inflate(R.layout.list_item_checked_team_groups, parent, false);
                        viewHolder = new TeamGroupViewHolder();
                        viewHolder.name = (TextView) convertView.findViewById(android.R.id.text1);
                        viewHolder.checkBox = (CheckBox) convertView.findViewById(android.R.id.checkbox);
                        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // The position is read from the tag when the event fires, because
                                // recycled views move between rows.
                                int position = (int) buttonView.getTag();
                                SubGroup subGroup = (SubGroup) mBeanList.get(position).value;
                                // setChecked during binding fires this listener with the row's own
                                // stored state, so nothing is edited or reported. For a user
                                // toggle the bean changes first, then mGroups, then the host, so
                                // the host sees the list already updated.
                                boolean unchanged = mBeanList.get(position).isChecked == buttonView.isChecked();
                                if (!unchanged) {
                                    mBeanList.get(position).isChecked = buttonView.isChecked();
                                    checkSubGroup(buttonView.isChecked(), subGroup);
                                }
                                if (mListener != null && !unchanged) {
                                    mListener.onCheckedSubGroup(position, buttonView.isChecked(), subGroup);
                                }
                            }
                        });
                        convertView.setTag(viewHolder);
                    } else {
                        viewHolder = (TeamGroupViewHolder) convertView.getTag();
                    }
                    Bean<SubGroup> groupBean = (Bean<SubGroup>) getItem(position);
                    viewHolder.name.setText(groupBean.value.getName());
                    // The tag is set before setChecked, so the event fired while binding resolves
                    // to this row and not the row the view showed last.
                    viewHolder.checkBox.setTag(position);
                    viewHolder.checkBox.setChecked(groupBean.isChecked);
                    break;
                case Bean.TYPE_MEMBER:
                    if (convertView == null) {
                        convertView = LayoutInflater.
                                from(parent.getContext()).
                                inflate(R.layout.list_item_checked_member, parent, false);
                        viewHolder = new MemberViewHolder();
                        ((MemberViewHolder) viewHolder).name = (TextView) convertView.findViewById(android.R.id.text1);
                        ((MemberViewHolder) viewHolder).email = (TextView) convertView.findViewById(android.R.id.text2);
                        viewHolder.checkBox = (CheckBox) convertView.findViewById(android.R.id
                                .checkbox);
                        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton
                                .OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                int position = (int) buttonView.getTag();
                                Member member = (Member) mBeanList.get(position).value;
                                // Same filter as for subgroups: a real toggle updates the bean,
                                // adds or removes the email in mAclist, then notifies the host.
                                boolean unchanged = mBeanList.get(position).isChecked == buttonView.isChecked();
                                if (!unchanged) {
                                    mBeanList.get(position).isChecked = buttonView.isChecked();
                                    checkedMember(buttonView.isChecked(), member);
                                }
                                if (mListener != null && !unchanged) {
                                    mListener.onCheckedMember(position, buttonView.isChecked(), member);
                                }
                            }
                        });
                        convertView.setTag(viewHolder);
                    } else {
                        viewHolder = (MemberViewHolder) convertView.getTag();
                    }
                    Bean<Member> memberBean = (Bean<Member>) getItem(position);
                    Member member = memberBean.value;
                    viewHolder.name.setText(member.getNickName());
                    ((MemberViewHolder) viewHolder).email.setText(memberBean.value.getEmail());
                    // As for subgroups, the tag comes before setChecked so the bind-time event
                    // refers to this row.
                    viewHolder.checkBox.setTag(position);
                    viewHolder.checkBox.setChecked(memberBean.isChecked);
                    break;
                default:
                    // handleDataSource only creates types 0 and 1, so reaching this branch means a
                    // row has some other type.
                    throw new IllegalStateException("type must be only sub_group or member");
            }
            return convertView;
        }

        private abstract class BaseViewHolder {
            CheckBox checkBox;
            TextView name;
        }

        private class TeamGroupViewHolder extends BaseViewHolder {

        }

        private class MemberViewHolder extends BaseViewHolder {
            TextView email;
        }


        /**
         * Builds the rows from the fetched data. Example: 2 subgroups and 3 members give subgroup
         * rows at positions 0–1 and member rows at 2–4; a null list of either kind adds no rows.
         */
        private void handleDataSource(TeamGroups teamGroups) {
            if (teamGroups != null) {
                List<SubGroup> subGroups = teamGroups.getSubGroups();
                if (subGroups != null) {
                    for (SubGroup subGroup : subGroups) {
                        Bean<SubGroup> subGroupBean = new Bean<>(0, subGroup);
                        // A Group with the subgroup's id and name is built only to test membership
                        // in mGroups.
                        PublishedObjectInfo.Group mTemp = new PublishedObjectInfo.Group(subGroup.getGroupId(), subGroup.getName());
                        subGroupBean.isChecked = mGroups.contains(mTemp);
                        mBeanList.add(subGroupBean);
                    }
                }
                List<Member> members = teamGroups.getMembers();
                if (members != null) {
                    for (Member member : members) {
                        Bean<Member> memberBean = new Bean<>(1, member);
                        // Member rows are matched against mAclist by email.
                        memberBean.isChecked = mAclist.contains(member.getEmail());
                        mBeanList.add(memberBean);
                    }
                }
            }
        }
    }

    /**
     * One list row: its kind, the SubGroup or Member it shows, and whether it is checked.
     */
    private class Bean<T> {
        //total tye项目数量
        private static final int TYPE_COUNT = 2;
        //sub_group
        private static final int TYPE_SUB_GROUP = 0;
        //member
        private static final int TYPE_MEMBER = 1;

        //当前item的type
        int type;
        /**
         * A SubGroup for type 0 and a Member for type 1; getView and onListItemClick cast it by
         * type.
         */
        private T value;
        //组员或者分组被选中的状态
        private boolean isChecked;

        public Bean(int type, T value) {
            this.type = type;
            this.value = value;
            //初始的时候默认所有的item都是没有被选中的，只有查询aclist和group之后才会确定哪些item需要被选中
            this.isChecked = false;
        }
    }

    private class TeamGroupsTask extends NorravioAsyncTask<Integer, Void, TeamGroups> {
        @Override
        protected TeamGroups doInBackgroundWithException(Integer... params) {
            // The gid passed to execute() in onStart.
            int gid = params[0];
            return NorravioRequestHelper.browseTeamGroups(gid);
        }

        @Override
        protected void onSuccess(TeamGroups teamGroups) {
            super.onSuccess(teamGroups);
            // No result, or no subgroups and no members, leaves the list without an adapter, so
            // the next onStart fetches again.
            if (isEmpty(teamGroups)) {
                setListAdapter(null);
            } else {
                setListAdapter(new TeamGroupsAdapter(teamGroups));
            }
        }

        private boolean isEmpty(TeamGroups teamGroups) {
            return teamGroups == null || (ArrayUtils.isEmpty(teamGroups.getSubGroups())
                    && ArrayUtils.isEmpty(teamGroups.getMembers()));
        }

        @Override
        protected void onError(Exception exception) {
            super.onError(exception);
            // Connection errors clear the list and notify the host; any other error only gets the
            // base class handling.
            if (exception instanceof ConnectionException) {
                setListAdapter(null);
                if (mListener != null) {
                    mListener.onConnectionException();
                }
            }
        }
    }

    /**
     * 维护aclist
     *
     * @param isChecked 是否选中
     * @param member    组员
     */
    private void checkedMember(boolean isChecked, Member member) {
        // Called from the member checkbox listener only when a row's state flips, and only after
        // that row's Bean is updated.
        if (mAclist == null) {
            throw new NullPointerException("mTempAclist should not be null");
        } else {
            // List.remove(Object) drops only the first matching email.
            if (isChecked) {
                //如果选中添加到aclist中
                mAclist.add(member.getEmail());
            } else {
                //如果没有选中从aclist中删除
                mAclist.remove(member.getEmail());
            }
        }
    }

    /**
     * 维护groups
     */
    private void checkSubGroup(boolean isChecked, SubGroup subGroup) {
        if (mGroups == null) {
            throw new NullPointerException("mTempAclist should not be null");
        } else {
            // A Group is rebuilt from the SubGroup's id and name because mGroups holds Group
            // values, not SubGroup values.
            Group temp = new Group(subGroup.getGroupId(), subGroup.getName());
            // The contains checks stop an add from creating a duplicate and make a removal do
            // nothing when the group is absent.
            if (isChecked) {
                //如果选中添加到groups中
                if (!mGroups.contains(temp)) {
                    mGroups.add(temp);
                }
            } else {
                //如果没有选中从groups中删除
                if (mGroups.contains(temp)) {
                    mGroups.remove(temp);
                }
            }
        }
    }
}
