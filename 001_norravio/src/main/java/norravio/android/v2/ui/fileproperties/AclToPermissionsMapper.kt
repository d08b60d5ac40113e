/*
 * Turns an ACL into permission sections by calling the presenter's convert2Sections, passing the
 * sandbox fixed at construction along with each ACL.
 */
package norravio.android.v2.ui.fileproperties

import norravio.android.dao.NSSandbox
import norravio.android.model.json.SandboxDetailResult

import rx.functions.Func1

internal class AclToPermissionsMapper(
    private val presenter: FilePropertiesPresenter,
    private val sandbox: NSSandbox
) : Func1<SandboxDetailResult.Acl, List<PermissionSection>> {
    override fun call(acl: SandboxDetailResult.Acl): List<PermissionSection> {
        return presenter.convert2Sections(acl, sandbox)
    }
}
