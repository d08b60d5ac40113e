/*
 * Callbacks a sandbox contact row fires when its permission changes or when it is removed.
 */
package norravio.android.v2.ui.sandbox

import norravio.android.dao.NSSandbox

interface SandboxItemListener {
    fun onPermissionChanged(permission: NSSandbox.Permission)
    fun onRemoved()
}
