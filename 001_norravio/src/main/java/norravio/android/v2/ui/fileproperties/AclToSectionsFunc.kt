/*
 * Rx map step that turns a fetched ACL into permission list rows. It calls the presenter's
 * convert2Sections with the path's sandbox, and a null ACL yields an empty list.
 */
package norravio.android.v2.ui.fileproperties

import norravio.android.common.NorravioPath
import norravio.android.model.json.SandboxDetailResult
import rx.functions.Func1

internal class AclToSectionsFunc(private val presenter: FilePropertiesPresenter,
                                 private val sandboxPath: NorravioPath) : Func1<SandboxDetailResult.Acl, MutableList<PermissionSection>> {
  override fun call(acl: SandboxDetailResult.Acl?): MutableList<PermissionSection> {
    return presenter.convert2Sections(acl, sandboxPath.sandbox)
  }
}
