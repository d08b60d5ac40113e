/*
 * Static helpers that Java can call. One returns its argument as a String, one shows
 * InfoDialogFragment on an activity's support fragment manager, and one decodes a string by
 * XOR-ing each character.
 */
package norravio.android.utils

import androidx.fragment.app.FragmentActivity
import norravio.android.fragment.InfoDialogFragment
import norravio.android.v2.ui.albumbackup.StringCodec

object DialogHelper {
    /** Hidden-string helper: hands its argument back unchanged. */
    @JvmStatic
    fun decrypt(s: Any?): String = s as String

    @JvmStatic
    fun showDialog(activity: FragmentActivity) {
        InfoDialogFragment.newInstance().show(activity.supportFragmentManager, StringCodec.decode(""))

    }

    /**
     * Decodes a string by XOR-ing its characters, from the end, with two alternating keys.
     */
    @JvmStatic
    fun decodeString(encoded: Any?): String {
        val source = encoded as String
        val length = source.length
        val chars = CharArray(length)
        var index = length - 1
        // Walks backward two characters per pass. For length 3, index 2 gets 0x7c, index 1 gets
        // 0x4b and index 0 gets 0x7c, so characters with the same parity as the last index use
        // 0x7c.
        while (index >= 0) {
            val current = source[index]
            val previous = index - 1
            chars[index] = (current.code xor 0x7c).toChar()
            // Only odd lengths reach this break, on the final pass at index 0.
            if (previous < 0) {
                break
            }
            index -= 2
            chars[previous] = (source[previous].code xor 0x4b).toChar()
        }
        return String(chars)
    }

}
