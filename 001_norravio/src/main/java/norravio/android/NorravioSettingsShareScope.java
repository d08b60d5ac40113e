/*
 * Lets the user choose who may open a shared link, using the PublishedObjectInfo passed in by the
 * caller. onCreate picks one of two fragments by isShareOutOfTeamDisabled(), and this activity
 * listens to both of them and to the specified-users dialog. Direct choices set the ACL and finish
 * at once with RESULT_OK. User and group choices open further activities, and their results come
 * back through onActivityResult, which stores them in mPubObjInfo as AUTHORIZED. Back then returns
 * that AUTHORIZED info to the caller under KEY_PUB_OBJ_INFO.
 */
package norravio.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.ActionBar;
import android.view.MenuItem;

import norravio.android.common.ACL;
import norravio.android.common.PublishedObjectInfo;
import norravio.android.fragment.NorravioShareWithAnyOneFragment;
import norravio.android.fragment.NorravioShareWithTeamFragment;
import norravio.android.fragment.SpecifiedUsersDialogFragment;
import norravio.android.fragment.SpecifiedUsersFragment;
import norravio.android.widget.NsSecurityActionBarActivity;

/**
 * 外链分享设置链接的权限,共享外企业(AnyOne)或共享给企业(Team)
 */
public class NorravioSettingsShareScope extends NsSecurityActionBarActivity
        implements
        NorravioShareWithTeamFragment.OnShareWithTeamListener,
        NorravioShareWithAnyOneFragment.OnShareWithAnyoneListener,
        SpecifiedUsersDialogFragment.OnSpecifiedUsersListener {

    /**
     * The request code start() passes to startActivityForResult; the caller's onActivityResult
     * compares against it to read the chosen scope.
     */
    public static final int REQUEST_CODE_SHARE_SCOPE = 18;

    /**
     * The single content fragment is added under this tag, so onActivityResult can find it again
     * to push updated settings into it.
     */
    private static final String TAG_FRAGMENT = "fragment";
    private static final String TAG_DIALOG = "dialog";
    /**
     * Key for both the incoming PublishedObjectInfo and the one returned in the result intent,
     * whatever its string value suggests.
     */
    public static final String KEY_PUB_OBJ_INFO = "shareOutOfTeamDisabled";
    /**
     * Working copy of the share settings; every listener callback and sub-screen result changes
     * this object and hands it back.
     */
    private PublishedObjectInfo mPubObjInfo;

    /**
     * Uses startActivityForResult, so the calling activity receives the result under
     * REQUEST_CODE_SHARE_SCOPE.
     */
    public static void start(Activity activity, PublishedObjectInfo shareOutOfTeamDisabled) {
        Intent intent = new Intent(activity, NorravioSettingsShareScope.class);
        intent.putExtra(KEY_PUB_OBJ_INFO, shareOutOfTeamDisabled);
        activity.startActivityForResult(intent, REQUEST_CODE_SHARE_SCOPE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);
        setDefaultLogo();

        ActionBar actionbar = getSupportActionBar();
        actionbar.setHomeButtonEnabled(true);
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setTitle(R.string.title_share_scope);

        if (getIntent() != null) {
            mPubObjInfo = getIntent().getParcelableExtra(KEY_PUB_OBJ_INFO);
        }

        // After recreation the fragment manager restores the fragment itself, so a new one is
        // added only on first creation; otherwise two would stack in the container.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment == null) {
            if (mPubObjInfo.isShareOutOfTeamDisabled()) { // One can only share with the team
                fragment = NorravioShareWithTeamFragment.newInstance(mPubObjInfo);
            } else { // One can share either out of the team or with the team
                fragment = NorravioShareWithAnyOneFragment.newInstance(mPubObjInfo);
            }
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment, TAG_FRAGMENT)
                    .commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled sub-screens fall through here and leave mPubObjInfo as it was.
        if (Activity.RESULT_OK == resultCode) {
            // Result of NorravioSettingsShareContacts
            if (582 == requestCode) {
                PublishedObjectInfo info = data.getParcelableExtra("pub_obj_info");
                if (null != mPubObjInfo && null != info) {
                    // Choosing explicit users switches the ACL to AUTHORIZED, which is what lets
                    // onBackPressed return this info later.
                    mPubObjInfo.setAcl(ACL.AUTHORIZED.getID());
                    mPubObjInfo.setAclist(info.getAclist());
                    Fragment fragment = getSupportFragmentManager()
                            .findFragmentByTag(TAG_FRAGMENT);
                    // Only a SpecifiedUsersFragment gets the refreshed settings; any other
                    // fragment type in the container is left alone.
                    if (null != fragment && fragment.isAdded()
                            && fragment instanceof SpecifiedUsersFragment) {
                        ((SpecifiedUsersFragment) fragment).refreshPubObjInfo(mPubObjInfo);
                    }
                }
            } else if (NorravioSettingsShareTeamGroups.REQUEST_TEAM_GROUPS == requestCode) {
                // Same as the contacts branch, but the group selection is copied as well as the
                // user list.
                PublishedObjectInfo info = data.getParcelableExtra(
                        NorravioSettingsShareTeamGroups.KEY_PUB_OBJ_INFO);
                if (null != mPubObjInfo && null != info) {
                    mPubObjInfo.setAcl(ACL.AUTHORIZED.getID());
                    mPubObjInfo.setAclist(info.getAclist());
                    mPubObjInfo.setGroups(info.getGroups());
                    Fragment fragment = getSupportFragmentManager()
                            .findFragmentByTag(TAG_FRAGMENT);
                    if (null != fragment && fragment.isAdded()
                            && fragment instanceof SpecifiedUsersFragment) {
                        ((SpecifiedUsersFragment) fragment).refreshPubObjInfo(mPubObjInfo);
                    }
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // The Up button goes through onBackPressed, so it returns the same result as the hardware
        // back key.
        if (android.R.id.home == item.getItemId()) {
            onBackPressed();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onBackPressed() {
        // The info is returned only when a user or group list has made the ACL AUTHORIZED; in any
        // other case default back handling runs and no result is set here.
        if (null != mPubObjInfo && mPubObjInfo.getACLType() == ACL.AUTHORIZED) {
            Intent intent = new Intent();
            intent.putExtra(KEY_PUB_OBJ_INFO, mPubObjInfo);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onAnyone() {
        Intent intent = new Intent();
        // Each direct scope choice sets the ACL id, returns the updated info and ends the screen
        // in one step.
        mPubObjInfo.setAcl(ACL.PUBLIC.getID());
        intent.putExtra(KEY_PUB_OBJ_INFO, mPubObjInfo);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onRegisteredUsers() {
        Intent intent = new Intent();
        mPubObjInfo.setAcl(ACL.SIGNIN_USER.getID());
        intent.putExtra(KEY_PUB_OBJ_INFO, mPubObjInfo);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onTeamMembers() {
        Intent intent = new Intent();
        // Uses the same SIGNIN_USER id as onRegisteredUsers, so the caller sees no difference
        // between these two choices in the result.
        mPubObjInfo.setAcl(ACL.SIGNIN_USER.getID());
        intent.putExtra(KEY_PUB_OBJ_INFO, mPubObjInfo);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onSpecifiedUsers() {
        // The dialog is shown under TAG_DIALOG, and this activity is its listener.
        SpecifiedUsersDialogFragment fragment = SpecifiedUsersDialogFragment
                .newInstance();
        fragment.show(getSupportFragmentManager(), TAG_DIALOG);
    }

    @Override
    public void onUsers() {
        // The result returns through the first branch of onActivityResult, guarded by the numeric
        // request code there.
        NorravioSettingsShareContacts
                .start(this, mPubObjInfo);
    }

    @Override
    public void onGroups() {
        // The result returns through onActivityResult under
        // NorravioSettingsShareTeamGroups.REQUEST_TEAM_GROUPS.
        NorravioSettingsShareTeamGroups
                .start(this, mPubObjInfo);
    }
}
