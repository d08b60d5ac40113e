/*
 * Takes the ACL out of a full sandbox detail result and turns it into permission sections through
 * the presenter's convert2Sections, using the sandbox given at construction.
 */
package norravio.android.v2.ui.fileproperties

import norravio.android.dao.NSSandbox
import norravio.android.model.json.SandboxDetailResult

import rx.functions.Func1

internal class DetailToPermissionsMapper(
    private val presenter: FilePropertiesPresenter,
    private val sandbox: NSSandbox
) : Func1<SandboxDetailResult, List<PermissionSection>> {
    override fun call(sandboxDetailResult: SandboxDetailResult): List<PermissionSection> {
        val acl = sandboxDetailResult.acl
        return presenter.convert2Sections(acl, sandbox)
    }
}
