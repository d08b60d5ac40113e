/*
 * Hosts a SpecifiedUsersFragment for choosing individual users and team groups, and keeps the
 * current choice in a SpecifiedUsers parcel. The parcel comes from the saved state or the launch
 * intent, and it is saved again before the activity is recreated. The fragment reports each change
 * through the UserGroupSelectionListener callbacks, which update that parcel directly. Back
 * returns the parcel as RESULT_OK unless both lists are empty.
 */
package norravio.android.v2.ui.share.settings.specified

import android.content.Context
import android.content.Intent
import android.os.Bundle
import norravio.android.ActivityComponent
import norravio.android.R
import norravio.android.common.Preconditions
import norravio.android.delegate.ActionBarDelegate
import norravio.android.utils.CollectionUtils
import norravio.android.v2.Injector
import norravio.android.v2.data.PubObject
import norravio.android.v2.data.TeamGroups
import norravio.android.widget.NsSecurityActionBarActivity

class ShareWithSpecifiedTeamGroupsBodyV2Activity : NsSecurityActionBarActivity(),
    UserGroupSelectionListener {
  private lateinit var selectedUsers: SpecifiedUsers

  companion object {
    private const val sharedUsersExtraKey = "specified_users"

    fun createIntent(context: Context, users: List<String>?, groups: List<PubObject.Group>?): Intent =
        ShareWithSpecifiedTeamGroupsLauncher.createIntent(context, users, groups)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_single_fragment)

    // Saved state comes first so changes survive recreation; the !! throws if the extra is
    // missing.
    selectedUsers = if (savedInstanceState == null) {
      intent.getParcelableExtra<SpecifiedUsers>(sharedUsersExtraKey)!!
    } else {
      savedInstanceState.getParcelable<SpecifiedUsers>(sharedUsersExtraKey)!!
    }
    Preconditions.checkNotNull(selectedUsers)

    // After recreation the fragment manager has already restored the fragment, so it is reused to
    // avoid adding a second copy.
    var fragment = supportFragmentManager.findFragmentById(
        R.id.fragment_container
    ) as SpecifiedUsersFragment?
    if (fragment == null) {
      fragment = SpecifiedUsersFragment.newInstance()
      supportFragmentManager.beginTransaction().add(R.id.fragment_container, fragment).commit()
    }
    // A presenter is built on every onCreate, for a reused fragment as well as a new one.
    SpecifiedPresenter(fragment, Injector.provideSchedulerProvider(),
        Injector.providePubObjectsRepository(this))
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putParcelable(sharedUsersExtraKey, selectedUsers)
  }

  override fun createPresenter(): ActivityComponent {
    return ActionBarDelegate.create(this)
  }

  override fun onBackPressed() {
    // Nothing selected: tell the user and leave without a result.
    if (CollectionUtils.isEmpty(selectedUsers.aclist)) {
      if (CollectionUtils.isEmpty(selectedUsers.groups)) {
        showToastMessage(getString(R.string.share_not_selected_users_or_groups))
        // No setResult call is made on this path, so the caller gets RESULT_CANCELED.
        finish()
        return
      }
    }
    val result = Intent()
    // The same key as the launch extra, so the caller can pass the result back in unchanged.
    result.putExtra(sharedUsersExtraKey, selectedUsers)
    setResult(RESULT_OK, result)
    finish()
  }

  /**
   * The nullable values are passed on as they are; null handling happens inside SpecifiedUsers.
   */
  override fun addGroup(group: TeamGroups.Group?) {
    selectedUsers.addToGroups(group)
  }

  override fun removeGroup(group: TeamGroups.Group?) {
    selectedUsers.removeFromGroups(group)
  }

  override fun addUser(user: String?) {
    selectedUsers.addToAclist(user)
  }

  override fun removeUser(user: String?) {
    selectedUsers.removeFromAclist(user)
  }
}
