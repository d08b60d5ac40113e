/*
 * Declares three callbacks, named for a dialog's positive, negative and neutral actions.
 */
package norravio.android.fragment

interface DialogActionListener {
    fun onPositive()

    fun onNegative()

    fun onNeutral()
}
