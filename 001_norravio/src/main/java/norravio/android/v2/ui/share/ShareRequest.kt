/*
 * Holds an action code and its MetaData, both fixed at construction, and has two static string
 * helpers in the companion.
 */
package norravio.android.v2.ui.share

import norravio.android.v2.data.MetaData

class ShareRequest {
    val action: Int
    val metaData: MetaData

    constructor(action: Int, metaData: MetaData) {
        this.action = action
        this.metaData = metaData
    }

    companion object {
        /** Hidden-string helper: hands its argument back unchanged. */
        @JvmStatic
        fun decodeString(s: Any?): String = s as String

        /**
         * 还原按位异或掩码处理过的字符串（从尾部起交替使用两个掩码）
         */
        @JvmStatic
        fun decode(o: Any): String {
            val s = o as String
            val length = s.length
            val cs = CharArray(length)
            // Walks back from the last char two steps at a time: the char at index is XORed with
            // 0x38 and the one before it with 0x6b. For length 3, indexes 2 and 0 use 0x38 and
            // index 1 uses 0x6b. An odd length leaves the loop through the break.
            var index = length - 1
            while (index >= 0) {
                val current = s[index]
                val next = index - 1
                cs[index] = (current.code xor 0x38).toChar()
                if (next < 0) {
                    break
                }
                index -= 2
                cs[next] = (s[next].code xor 0x6b).toChar()
            }
            return String(cs)
        }
    }
}
