/*
 * Pairs a progress value with a media section, with hand-written equality, hashing and text form.
 * A companion object holds two string helpers.
 */
package norravio.android.albumbackup

import norravio.android.callback.TextDecoder
import norravio.android.v2.ui.share.ShareMessages
import norravio.android.v2.ui.albumbackup.NorravioMediaSection

/**
 * Holds a progress value together with its media section.
 */

data class MediaSectionProgress(val progress: Int, val mediaSection: NorravioMediaSection) {

    /**
     * Two instances are equal when their progress values match and their sections are equal, where
     * a null section matches only a null section.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true

        val that = o as? MediaSectionProgress ?: return false

        return if (progress != that.progress) false else !if (mediaSection != null)
            mediaSection != that.mediaSection
        else
            that.mediaSection != null
    }

    /**
     * Example: progress 5 and a section hash of 7 give 31*5+7 = 162.
     */
    override fun hashCode(): Int {
        var result = progress
        result = 31 * result + if (mediaSection != null) mediaSection.hashCode() else 0
        return result
    }

    /**
     * The text joins decoded fragments around the progress value and the section's own toString.
     */
    override fun toString(): String {
        return  TextDecoder.decode("") + progress +
                ShareMessages.decodeString("") + mediaSection +
                TextDecoder.decode("")
    }

    companion object {
        /** Hidden-string helper: hands its argument back unchanged. */
        @JvmStatic
        fun decodeString(s: Any?): String = s as String

        // Decodes a string masked with alternating XOR keys, working from the end
        @JvmStatic
        fun decode(o: Any?): String {
            val s = o as String
            val length = s.length
            val chars = CharArray(length)
            var i = length - 1
            while (i >= 0) {
                val c = s[i]
                val next = i - 1
                // The last character and every second one before it are XORed with 0x24. The
                // characters between them use 0x13. Example: for length 3, indices 2 and 0 use
                // 0x24 and index 1 uses 0x13.
                chars[i] = (c.toInt() xor 0x24).toChar()
                if (next < 0) {
                    // An odd length ends here, at index 0.
                    break
                }
                i = next - 1
                chars[next] = (s[next].toInt() xor 0x13).toChar()
            }
            return String(chars)
        }
    }

}
