/*
 * Fetches the ACL for one path, looked up in that path's own sandbox through ConnectionApi.getAcl,
 * then emits it as a single item and completes the emitter.
 */
package norravio.android.v2.ui.fileproperties

import norravio.android.common.NorravioPath
import norravio.android.connection.ConnectionApi
import norravio.android.model.json.SandboxDetailResult

import rx.Emitter
import rx.functions.Action1

internal class AclFetcher(private val path: NorravioPath) : Action1<Emitter<SandboxDetailResult.Acl>> {
    override fun call(emitter: Emitter<SandboxDetailResult.Acl>) {
        emitter.onNext(ConnectionApi.getAcl(path.sandbox, path))
        emitter.onCompleted()
    }
}
