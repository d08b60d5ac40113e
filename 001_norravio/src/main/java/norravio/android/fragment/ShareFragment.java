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
import norravio.android.common.PublishedObjectInfo;
import norravio.android.common.TeamGroups.Member;
import norravio.android.common.TeamGroups.SubGroup;
import norravio.android.utils.CollectionUtils;
import norravio.android.utils.glide.GlideHelper;

public class ShareFragment
extends EmptyListFragment {
    public static final int TYPE_GROUP = 0;
    private static final String ACLIST_KEY = "aclist";
    private static final String GROUPS_KEY = "groups";
    /**
     * This is the key for the mode in both the arguments and the saved state.
     */
    private static final String EMPTY_KEY = "";
    /**
     * Selected members; updateMemberSelection adds and removes their email strings.
     */
    ArrayList<String> acl;
    /**
     * Selected groups, kept free of duplicates by updateGroupSelection.
     */
    ArrayList<PublishedObjectInfo.Group> groups;
    private int shareMode;
    /**
     * The host activity, set in onAttach and cleared in onDetach, so it is null while the fragment
     * is detached.
     */
    Callback listener;

    public static ShareFragment newInstance(int mode, List<String> aclist, List<PublishedObjectInfo.Group> groupList) {
        Bundle bundle = new Bundle();
        bundle.putInt(EMPTY_KEY, mode);
        // The ArrayList copy constructor throws NullPointerException on null, so both aclist and
        // groupList must be non-null.
        bundle.putStringArrayList(ACLIST_KEY, new ArrayList<String>(aclist));
        bundle.putParcelableArrayList(GROUPS_KEY, new ArrayList<PublishedObjectInfo.Group>(groupList));
        ShareFragment shareFragment = new ShareFragment();
        shareFragment.setArguments(bundle);
        return shareFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement Callback, attaching fails with a RuntimeException that
        // names the context.
        if (context instanceof Callback) {
            this.listener = (Callback) context;
            return;
        }
        throw new RuntimeException(context.toString() + GlideHelper.decodeString("") + "");
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Saved state takes precedence over the arguments, so selections changed before recreation
        // are kept. With neither present, the lists stay null and the mode stays 0.
        if (bundle != null) {
            this.shareMode = bundle.getInt(EMPTY_KEY);
            this.acl = bundle.getStringArrayList(ACLIST_KEY);
            this.groups = bundle.getParcelableArrayList(GROUPS_KEY);
        } else if (this.getArguments() != null) {
            this.shareMode = this.getArguments().getInt(EMPTY_KEY);
            this.acl = this.getArguments().getStringArrayList(ACLIST_KEY);
            this.groups = this.getArguments().getParcelableArrayList(GROUPS_KEY);
        }
        // Only mode 0 gets the options menu with its save action.
        if (this.shareMode == 0) {
            this.setHasOptionsMenu(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // An adapter that is already set means the data is loaded, so a later start does not load
        // the groups again.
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
        // Save is reported only while a host is attached; otherwise the item falls through to the
        // default handling.
        if (R.id.save == menuItem.getItemId() && this.listener != null) {
            this.listener.onComplete();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onListItemClick(ListView listView, View view, int n, long l) {
        TaskResult<?> item = ((TeamGroupsAdapter) this.getListAdapter()).getItem(n);
        int type = item.type;
        // A type 1 row carries a Member and a type 0 row a SubGroup. Each goes to its own Callback
        // method together with the position.
        if (type == 1) {
            this.listener.onError(n, (Member) item.value);
        }
        if (type == 0) {
            this.listener.onFailure(n, (SubGroup) item.value);
        }
    }

    void updateGroupSelection(boolean checked, SubGroup itemKey) {
        if (this.groups != null) {
            PublishedObjectInfo.Group group = new PublishedObjectInfo.Group(itemKey.getGroupId(), itemKey.getName());
            if (checked) {
                // The contains check keeps groups free of duplicates; matching uses Group.equals
                // on a Group built from the id and name.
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
        // This is reached only when neither saved state nor arguments supplied a groups list.
        throw new NullPointerException(GlideHelper.decodeString(""));
    }

    void updateMemberSelection(boolean checked, Member teamMember) {
        if (this.acl != null) {
            if (checked) {
                // There is no contains check here, so the same email can be added twice; remove
                // takes out only one occurrence.
                this.acl.add(teamMember.getEmail());
                return;
            }
            this.acl.remove(teamMember.getEmail());
            return;
        }
        // Same null rule as updateGroupSelection, applied to acl.
        throw new NullPointerException(CollectionUtils.decodeString(""));
    }
}
