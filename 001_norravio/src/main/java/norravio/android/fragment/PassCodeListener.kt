/*
 * Receives the full pass code once PassCodeTextWatcher finds it complete.
 */
package norravio.android.fragment

interface PassCodeListener {
    fun onPassCodeChanged(passCode: String)
}
