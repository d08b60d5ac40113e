/*
 * Fetches the ACL of a sandbox's root path, built with NorravioPath.getRoot, then emits it as one
 * item and completes. Unlike AclFetcher, it needs only the sandbox and no path.
 */
package norravio.android.v2.ui.fileproperties

import norravio.android.common.NorravioPath
import norravio.android.connection.ConnectionApi
import norravio.android.dao.NSSandbox
import norravio.android.model.json.SandboxDetailResult

import rx.Emitter
import rx.functions.Action1

internal class RootAclFetcher(private val sandbox: NSSandbox) : Action1<Emitter<SandboxDetailResult.Acl>> {
    override fun call(emitter: Emitter<SandboxDetailResult.Acl>) {
        emitter.onNext(
            ConnectionApi.getAcl(
                sandbox,
                NorravioPath.getRoot(sandbox)
            )
        )
        emitter.onCompleted()
    }
}
