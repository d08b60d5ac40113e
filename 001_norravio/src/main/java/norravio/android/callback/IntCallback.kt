/*
 * Declares a one-method callback that receives a single integer progress value.
 */
package norravio.android.callback

interface IntCallback {
    fun accept(progress: Int)
}
