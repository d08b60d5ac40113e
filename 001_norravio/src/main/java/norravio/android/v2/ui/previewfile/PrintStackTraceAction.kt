/*
 * Error subscriber for loadFile that only prints the throwable's stack trace.
 */
package norravio.android.v2.ui.previewfile

import rx.functions.Action1

object PrintStackTraceAction : Action1<Throwable> {

    override fun call(error: Throwable) {
        error.printStackTrace()
    }
}
