/*
 * Lets the user tick team members and subgroups that may access a shared object, then returns the
 * selection. The PublishedObjectInfo comes from saved state or the launching intent. Its user list
 * and groups are copied into two temporary lists, and those are handed to every
 * NorravioTeamGroupsFragment. Check callbacks edit only the temporary lists. Clicking a subgroup
 * pushes a fragment for that group onto the back stack. onClickSaveItem writes the lists back into
 * the info and finishes with RESULT_OK; any other exit returns nothing from here.
 */
package norravio.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.ActionBar;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

import norravio.android.common.PublishedObjectInfo;
import norravio.android.common.TeamGroups;
import norravio.android.fragment.NorravioTeamGroupsFragment;

public class NorravioSettingsShareTeamGroups extends
        NorravioSettingsShareBase
        implements NorravioTeamGroupsFragment.OnTeamGroupsListener {

    /**
     * Id of the root list that holds all members; subgroup clicks with this id open nothing.
     */
    private static final int GROUP_ID_TOTAL_MEMBERS = 0;
    public static final String KEY_PUB_OBJ_INFO = "pub_obj_info";
    /**
     * Request code used by start(); NorravioSettingsShareScope matches on it to read the
     * selection.
     */
    public static final int REQUEST_TEAM_GROUPS = 0x5556;

    private static final String TAG_FRAGMENT = "fragment";
    private PublishedObjectInfo mPubObjInfo;
    /**
     * Pending member emails, copied by ArrayList's copy constructor, so mPubObjInfo stays
     * unchanged until save.
     */
    private List<String> mTempAclist;
    private List<PublishedObjectInfo.Group> mTempGroups;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);
        // Saved state wins over the intent. Only mPubObjInfo is saved, so after recreation the
        // temporary lists are rebuilt from it and unsaved ticks are not carried over.
        if (null != savedInstanceState) {
            mPubObjInfo = savedInstanceState.getParcelable(KEY_PUB_OBJ_INFO);
        } else {
            if (null != getIntent()) {
                mPubObjInfo = getIntent().getParcelableExtra(KEY_PUB_OBJ_INFO);
            }
        }
        // If neither source supplied info, both temporary lists stay null and the check callbacks
        // throw.
        if (null != mPubObjInfo) {
            mTempAclist = new ArrayList<String>(mPubObjInfo.getAclist());
            mTempGroups = new ArrayList<PublishedObjectInfo.Group>(mPubObjInfo.getGroups());
        }
        setDefaultLogo();
        ActionBar actionbar = getSupportActionBar();
        actionbar.setHomeButtonEnabled(true);
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setTitle(R.string.share_groups);
        Fragment fragment =
                getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT);
        // The root fragment is added only on first creation; after recreation the fragment manager
        // restores whatever was showing.
        if (fragment == null) {
            fragment = generateGroupsFragment(GROUP_ID_TOTAL_MEMBERS);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment, TAG_FRAGMENT)
                    .commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_PUB_OBJ_INFO, mPubObjInfo);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        if (android.R.id.home == item.getItemId()) {
            onBackPressed();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onClickMember(int position, TeamGroups.Member item) {

    }

    @Override
    public void onClickSubGroup(int position, TeamGroups.SubGroup subGroup) {
        if (subGroup.getGroupId() != GROUP_ID_TOTAL_MEMBERS) {
            // Each group gets its own tag, so clicking a group whose fragment already exists adds
            // nothing; replace with addToBackStack lets back return to the parent list.
            String tag = "fragment" + subGroup.getGroupId();
            Fragment fragment =
                    getSupportFragmentManager().findFragmentByTag(tag);
            if (null == fragment) {
                fragment = generateGroupsFragment(subGroup.getGroupId());
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, fragment, tag)
                        .addToBackStack(null)
                        .commit();
            }
        }
    }

    @Override
    public void onCheckedMember(int position, boolean isChecked, TeamGroups.Member member) {
        if (mTempAclist == null) {
            throw new NullPointerException("mTempAclist should not be null");
        }
        if (isChecked) {
            // Checking appends without a contains test, and List.remove drops only the first equal
            // email, so one entry is removed per uncheck.
            mTempAclist.add(member.getEmail());
        } else {
            mTempAclist.remove(member.getEmail());
        }
    }

    @Override
    public void onCheckedSubGroup(int position, boolean isChecked, TeamGroups.SubGroup subGroup) {

        if (mTempGroups == null) {
            throw new NullPointerException("mTempAclist should not be null");
        }
        // A fresh Group is built from id and name, so contains and remove depend on Group's equals
        // matching these two values.
        PublishedObjectInfo.Group mGroup = new PublishedObjectInfo.Group(subGroup.getGroupId(), subGroup.getName());
        if (isChecked) {
            if (!mTempGroups.contains(mGroup)) {
                mTempGroups.add(mGroup);
            }
        } else {
            if (mTempGroups.contains(mGroup)) {
                mTempGroups.remove(mGroup);
            }
        }
    }

    @Override
    public void onClickSaveItem() {
        Intent intent = new Intent();
        // Commits the pending lists; NorravioSettingsShareScope then copies both the user list and
        // the groups and marks the ACL AUTHORIZED.
        mPubObjInfo.setAclist(mTempAclist);
        mPubObjInfo.setGroups(mTempGroups);
        intent.putExtra(KEY_PUB_OBJ_INFO, mPubObjInfo);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public static void start(Activity activity, PublishedObjectInfo objInfo) {
        Intent intent = new Intent(activity, NorravioSettingsShareTeamGroups.class);
        intent.putExtra(KEY_PUB_OBJ_INFO, objInfo);
        activity.startActivityForResult(intent, REQUEST_TEAM_GROUPS);
    }

    @Override
    public void onConnectionException() {
        // Network failures reported by a fragment show the base class's no-network dialog under
        // the tag "error_dialog".
        createNoNetworkDialog().show(getSupportFragmentManager(), "error_dialog");
    }

    @Override
    public void onDismissErrorDialog() {
        dismissErrorDialog();
    }

    private Fragment generateGroupsFragment(int groupId) {
        // Every level, including the root, receives the same two pending lists, so selections are
        // kept together with the group id shown.
        return NorravioTeamGroupsFragment.newInstance(groupId, mTempAclist, mTempGroups);
    }
}
