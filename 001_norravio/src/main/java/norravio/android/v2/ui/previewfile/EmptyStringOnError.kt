/*
 * Turns any Rx error into one empty string, which LoadUrlAction then ignores as blank.
 */
package norravio.android.v2.ui.previewfile

import rx.Observable
import rx.functions.Func1

object EmptyStringOnError : Func1<Throwable, Observable<out String>> {

    override fun call(error: Throwable): Observable<String> {
        return Observable.just("")
    }
}
