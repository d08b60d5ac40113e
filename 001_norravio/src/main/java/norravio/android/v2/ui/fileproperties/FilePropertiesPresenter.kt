/*
 * Loads permission data for a sandbox or a path off the main thread and hands it to the view. Each
 * entry point first clears earlier subscriptions, then builds an Observable from a fetcher. It
 * maps the result into PermissionSection rows, subscribes on the io scheduler and delivers on the
 * ui scheduler to an action holding this presenter. convert2Sections does the grouping and
 * ordering that AclToSectionsFunc relies on.
 */
package norravio.android.v2.ui.fileproperties

import io.zalmedor.appchooser.util.schedulers.BaseSchedulerProvider
import norravio.android.common.NorravioPath
import norravio.android.dao.NSSandbox
import norravio.android.model.PermissionsItemInfo
import norravio.android.model.json.SandboxDetailResult
import norravio.android.v2.ui.base.ErrorHandlingPresenter
import rx.Emitter
import rx.Observable
import android.util.SparseArray

class FilePropertiesPresenter(view: PermissionView,
                              schedulerProvider: BaseSchedulerProvider)
  : ErrorHandlingPresenter<PermissionView>(view, schedulerProvider), FilePropertiesView {

  override fun showSandbox(sandbox: NSSandbox) {
    // Clearing first cancels any fetch still running, so a slow earlier reply cannot overwrite the
    // newer one.
    subscriptions.clear()
    // LATEST keeps only the newest pending value if the emitter outruns the consumer.
    Observable.create(SandboxDetailFetcher(sandbox), Emitter.BackpressureMode.LATEST)
      .map(DetailToPermissionsMapper(this, sandbox))
      .subscribeOn(schedulerProvider.io())
      .observeOn(schedulerProvider.ui())
      .subscribe(PermissionsDisplayAction(this))
      .also { subscriptions.add(it!!) }
  }

  override fun showPath(path: NorravioPath) {
    subscriptions.clear()
    Observable.create(AclFetcher(path), Emitter.BackpressureMode.LATEST)
      .map(AclToSectionsFunc(this, path))
      .subscribeOn(schedulerProvider.io())
      .observeOn(schedulerProvider.ui())
      .subscribe(PermissionsDisplayAction(this))
      .also { subscriptions.add(it!!) }
  }

  /**
   * Same pipeline as showSandbox, but it starts from the sandbox's root ACL and delivers through
   * PermissionsUpdateAction.
   */
  private fun fetchSandbox(sandbox: NSSandbox) {
    subscriptions.clear()
    Observable.create(RootAclFetcher(sandbox), Emitter.BackpressureMode.LATEST)
      .map(AclToPermissionsMapper(this, sandbox))
      .subscribeOn(schedulerProvider.io())
      .observeOn(schedulerProvider.ui())
      .subscribe(PermissionsUpdateAction(this))
      .also { subscriptions.add(it!!) }
  }

  /**
   * 将 ACL 转换成权限分组列表。
   */
  internal fun convert2Sections(rootAcl: SandboxDetailResult.Acl?, sandbox: NSSandbox): MutableList<PermissionSection> {
    // Fixed output order of sections; permission ids absent from this array are bucketed but never
    // emitted.
    val permissions = intArrayOf(
      NSSandbox.Permission.READ_WRITE_EXCLUSIVE.id,
      NSSandbox.Permission.READ_WRITE.id,
      NSSandbox.Permission.READ_ONLY.id,
      NSSandbox.Permission.WRITE_ONLY.id,
      NSSandbox.Permission.PREVIEW_WRITE.id,
      NSSandbox.Permission.PREVIEW_ONLY.id,
      NSSandbox.Permission.NO_RIGHT.id
    )
    // Buckets rows by permission id. Users are added before groups, so within a section users come
    // first.
    val sectionsByPerm = SparseArray<ArrayList<PermissionSection>>()
    val result = mutableListOf<PermissionSection>()

    // A null ACL gives an empty list, with no owner row.
    rootAcl ?: return result
    val nicknames = rootAcl.userNicks
    val users = rootAcl.users

    users.entries.forEach {
      val username = it.key
      val perm = it.value
      val sectionItems = sectionsByPerm.get(perm)
      if (sectionItems == null) {
        val section = mutableListOf<PermissionSection>()
        // A user missing from userNicks gets a null nickname.
        val userNickName = nicknames[username]
        val item = PermissionsItemInfo(false, perm, username, userNickName, -1, null)
        section.add(PermissionSection(item))
        sectionsByPerm.put(perm, section as ArrayList<PermissionSection>)
      } else {
        val userNickName = nicknames[username]
        val item = PermissionsItemInfo(false, perm, username, userNickName, -1, null)
        sectionItems.add(PermissionSection(item))
      }
    }
    val groups = rootAcl.groups
    groups.forEach {
      val perm = it.perm
      val sectionItems = sectionsByPerm.get(perm)
      if (sectionItems == null) {
        val section = mutableListOf<PermissionSection>()
        // Group rows carry the group id and name, with no username or nickname.
        val item = PermissionsItemInfo(true, perm, null, null, it.id, it.name)
        section.add(PermissionSection(item))
        sectionsByPerm.put(perm, section as ArrayList<PermissionSection>)
      } else {
        val item = PermissionsItemInfo(true, perm, null, null, it.id, it.name)
        sectionItems.add(PermissionSection(item))
      }
    }
    // 将所有权限按从高到底的顺序添加到结果列表中。
    permissions.forEach {
      val sectionItems = sectionsByPerm.get(it)
      if (sectionItems != null) {
        // The header title is the permission id written as text, not a display name.
        val title = it.toString()
        result += PermissionSection(true, title)
        result += sectionItems
      }
    }

    // The owner header and owner row are added only when some user or group exists. Example: users
    // a and b with READ_ONLY and group g with READ_WRITE yield: owner header, owner row,
    // READ_WRITE header, g, READ_ONLY header, a, b. The owner row uses the sandbox's own
    // permission.
    if (!result.isEmpty()) {
      result.add(0, PermissionSection(true, "owner"))
      val permission = sandbox.permission.id
      val ownerName = sandbox.owner
      val ownerNickName = sandbox.ownerNickName
      val ownerItem = PermissionsItemInfo(false, permission, ownerName, ownerNickName, -1, null)
      result.add(1, PermissionSection(ownerItem))
    }
    return result
  }

  override fun subscribe() {

  }

}
