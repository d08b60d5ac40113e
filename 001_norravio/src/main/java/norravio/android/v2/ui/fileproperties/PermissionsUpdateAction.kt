/*
 * Hands a list of permission sections to the presenter's view as an update through
 * updatePermissions.
 */
package norravio.android.v2.ui.fileproperties

import rx.functions.Action1

internal class PermissionsUpdateAction(private val presenter: FilePropertiesPresenter) :
    Action1<List<PermissionSection>> {
    override fun call(permissions: List<PermissionSection>) {
        presenter.view.updatePermissions(permissions)
    }
}
