/*
 * Declares a one-method contract for objects that can be told to refresh.
 */
package norravio.android.v2.ui.albumbackup

interface Refreshable {
    fun refresh()
}
