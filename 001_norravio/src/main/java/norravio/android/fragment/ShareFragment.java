package norravio.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import norravio.android.R;
import norravio.android.common.ItemKey;
import norravio.android.common.PublishedObjectInfo;
import norravio.android.common.TeamMember;
import norravio.android.utils.CollectionUtils;
import norravio.android.utils.glide.GlideHelper;

public class ShareFragment
extends EmptyListFragment {
    public static final int TYPE_GROUP = 0;
    private static final String ACLIST_KEY = "aclist";
    private static final String GROUPS_KEY = "groups";
    private static final String EMPTY_KEY = "";
    ArrayList<String> acl;
    ArrayList<PublishedObjectInfo.Group> groups;
    private int shareMode;
    Callback listener;

    public static ShareFragment newInstance(int mode, List<String> aclist, List<PublishedObjectInfo.Group> groupList) {
        Bundle bundle = new Bundle();
        bundle.putInt(EMPTY_KEY, mode);
        bundle.putStringArrayList(ACLIST_KEY, new ArrayList<String>(aclist));
        bundle.putParcelableArrayList(GROUPS_KEY, new ArrayList<PublishedObjectInfo.Group>(groupList));
        ShareFragment shareFragment = new ShareFragment();
        shareFragment.setArguments(bundle);
        return shareFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Callback) {
            this.listener = (Callback) context;
            return;
        }
        throw new RuntimeException(context.toString() + GlideHelper.decodeString("") + "");
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (bundle != null) {
            this.shareMode = bundle.getInt(EMPTY_KEY);
            this.acl = bundle.getStringArrayList(ACLIST_KEY);
            this.groups = bundle.getParcelableArrayList(GROUPS_KEY);
        } else if (this.getArguments() != null) {
            this.shareMode = this.getArguments().getInt(EMPTY_KEY);
            this.acl = this.getArguments().getStringArrayList(ACLIST_KEY);
            this.groups = this.getArguments().getParcelableArrayList(GROUPS_KEY);
        }
        if (this.shareMode == 0) {
            this.setHasOptionsMenu(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.getListAdapter() == null) {
            if (this.listener != null) {
                this.listener.onStart();
            }
            new TeamGroupsLoadTask(this).execute(new Integer[]{this.shareMode});
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.settings_share_menu, menu);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putInt(EMPTY_KEY, this.shareMode);
        bundle.putStringArrayList(ACLIST_KEY, this.acl);
        bundle.putParcelableArrayList(GROUPS_KEY, this.groups);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (R.id.save == menuItem.getItemId() && this.listener != null) {
            this.listener.onComplete();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onListItemClick(ListView listView, View view, int n, long l) {
        TaskMessage<?> item = ((GroupMemberAdapter) this.getListAdapter()).getItem(n);
        int type = item.type;
        if (type == 1) {
            this.listener.onError(n, (TeamMember) item.payload);
        }
        if (type == 0) {
            this.listener.onError(n, (ItemKey) item.payload);
        }
    }

    private void updateGroupSelection(boolean checked, ItemKey itemKey) {
        if (this.groups != null) {
            PublishedObjectInfo.Group group = new PublishedObjectInfo.Group(itemKey.getRank(), itemKey.getName());
            if (checked) {
                if (!this.groups.contains(group)) {
                    this.groups.add(group);
                }
                return;
            }
            if (this.groups.contains(group)) {
                this.groups.remove(group);
            }
            return;
        }
        throw new NullPointerException(GlideHelper.decodeString(""));
    }

    private void updateMemberSelection(boolean checked, TeamMember teamMember) {
        if (this.acl != null) {
            if (checked) {
                this.acl.add(teamMember.getId());
                return;
            }
            this.acl.remove(teamMember.getId());
            return;
        }
        throw new NullPointerException(CollectionUtils.decodeString(""));
    }
}
