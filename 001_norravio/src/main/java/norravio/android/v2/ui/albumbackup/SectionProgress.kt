/*
 * Pairs a progress value with its media section in a data class whose toString wraps both in
 * decoded text. decryptString XORs characters from the last backwards, alternating two keys.
 */
package norravio.android.v2.ui.albumbackup

import norravio.android.utils.DialogHelper
import norravio.android.utils.InsetsHelper

/**
 * In-memory state for showing progress.
 */
data class SectionProgress constructor(val progress: Int, val mediaSection: NorravioMediaSection) {


    override fun toString(): String {
        return "${DialogHelper.decrypt(
            ""
        )}${progress}${InsetsHelper.decodeString("")}${mediaSection})"
    }

    companion object {

        @JvmStatic
        fun decryptString(obj: Any): String {
            val str = obj as String
            val length = str.length
            val chars = CharArray(length)
            var index = length - 1
            // Characters are decoded from the end, alternating between two keys.
            while (index >= 0) {
                val current = str[index]
                val previous = index - 1
                // For length 4, indices 3 and 1 use 0x68 and 2 and 0 use 0x73; an empty string
                // returns empty.
                chars[index] = (current.code xor 0x68).toChar()
                if (previous < 0) {
                    break
                }
                index -= 2
                chars[previous] = (str[previous].code xor 0x73).toChar()
            }
            return String(chars)
        }
    }
}
