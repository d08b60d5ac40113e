package norravio.android.v2.ui.webapp

import com.google.gson.annotations.SerializedName

data class WebAppConfig(
    @SerializedName("enable") val enabled: Boolean,
    @SerializedName("url") val url: String?,
    @SerializedName("clearHistory") val clearHistory: Boolean
) {
    companion object {
        /** Hidden-string helper: hands its argument back unchanged. */
        @JvmStatic
        fun decodeString(s: Any?): String = s as String

        /** Hidden-string helper: hands its argument back unchanged. */
        @JvmStatic
        fun decode(s: Any?): String = s as String

        // Walks the string from its end, XOR-ing characters alternately with 0x6c and 0x49.
        @JvmStatic
        fun unmask(masked: Any): String {
            val source = masked as String
            val length = source.length
            val chars = CharArray(length)
            var index = length - 1
            while (index >= 0) {
                val current = source[index]
                val previous = index - 1
                chars[index] = (current.code xor 0x6c).toChar()
                if (previous < 0) {
                    break
                }
                index -= 2
                chars[previous] = (source[previous].code xor 0x49).toChar()
            }
            return String(chars)
        }
    }
}
