/*
 * Fetches the full sandbox detail through ConnectionApi.getSandboxDetail, then emits it as one
 * item and completes. DetailToPermissionsMapper takes the ACL out of this kind of result.
 */
package norravio.android.v2.ui.fileproperties

import norravio.android.connection.ConnectionApi
import norravio.android.dao.NSSandbox
import norravio.android.model.json.SandboxDetailResult

import rx.Emitter
import rx.functions.Action1

internal class SandboxDetailFetcher(private val sandbox: NSSandbox) :
    Action1<Emitter<SandboxDetailResult>> {
    override fun call(emitter: Emitter<SandboxDetailResult>) {
        emitter.onNext(ConnectionApi.getSandboxDetail(sandbox))
        emitter.onCompleted()
    }
}
