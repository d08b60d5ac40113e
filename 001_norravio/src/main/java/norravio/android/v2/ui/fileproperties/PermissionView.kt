/*
 * Contract for a view that renders permission sections, either on first display or as an update.
 */
package norravio.android.v2.ui.fileproperties

import norravio.android.v2.ui.base.ErrorView

interface PermissionView : ErrorView<FilePropertiesView> {
    fun showPermissions(permissions: List<PermissionSection>)
    fun updatePermissions(permissions: List<PermissionSection>)
}
