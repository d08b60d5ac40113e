/*
 * Callback that receives a single integer value whenever it changes.
 */
package norravio.android.callback

interface IntValueListener {
    fun onValueChanged(value: Int)
}
