package norravio.android.v2.data

import com.google.gson.annotations.SerializedName

data class CreateFileResponse(
    @SerializedName("size")
    val size: Long,
    @SerializedName("version")
    val version: Int
) {
    companion object {
        /** Hidden-string helper: hands its argument back unchanged. */
        @JvmStatic
        fun A(s: Any?): String = s as String

        /** Hidden-string helper: hands its argument back unchanged. */
        @JvmStatic
        fun unmask(s: Any?): String = s as String

        // Walks the string from its end, XOR-ing characters alternately with two keys
        @JvmStatic
        fun decodeString(value: Any?): String {
            val text = value as String
            val length = text.length
            val chars = CharArray(length)
            var index = length - 1
            while (index >= 0) {
                val last = text[index]
                val prev = index - 1
                chars[index] = (last.code xor 0x1a).toChar()
                if (prev < 0) {
                    break
                }
                index = prev - 1
                chars[prev] = (text[prev].code xor 0x70).toChar()
            }
            return String(chars)
        }
    }
}
