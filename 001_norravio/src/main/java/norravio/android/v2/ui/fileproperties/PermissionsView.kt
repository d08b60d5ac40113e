/*
 * Hands lists of permission sections to a view, both as full permissions and as headers.
 */
package norravio.android.v2.ui.fileproperties

import norravio.android.v2.ui.base.BaseView2

interface PermissionsView : BaseView2<FilePropertiesView> {

    fun showPermissions(permissions: List<PermissionSection>)

    fun showHeaders(permissions: List<PermissionSection>)
}
