/*
 * Adapts a Kotlin function to RxJava's Action1, passing each file through unchanged.
 */
package norravio.android.v2.ui.albumgallery

import java.io.File
import rx.functions.Action1

internal class FunctionActionAdapter<T>(private val function: Function1<File?, Unit>) : Action1<File> {

    override fun call(it: File?) {
        function(it)
    }
}
