/*
 * Supplies the currently stored sandbox as a single-item Observable.
 */
package norravio.android.albumbackup

import norravio.android.dao.NSSandbox
import norravio.android.utils.AppSettingsHolder

import rx.Observable
import rx.functions.Func0

object LoadSandboxFunc : Func0<Observable<NSSandbox>> {
    override fun call(): Observable<NSSandbox> {
        // The sandbox is read when call() runs, not when the returned Observable is subscribed.
        return Observable.just(AppSettingsHolder.instance.getSandbox())
    }
}
