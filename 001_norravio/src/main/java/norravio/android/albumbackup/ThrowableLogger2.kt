/*
 * Rx error action that prints the stack trace.
 */
package norravio.android.albumbackup

import rx.functions.Action1

object ThrowableLogger2 : Action1<Throwable> {
    override fun call(e: Throwable) {
        e.printStackTrace()
    }
}
