package norravio.android.v2.ui.fileproperties

object TextTransform {
    /** Hidden-string helper: hands its argument back unchanged. */
    @JvmStatic
    fun decodeString(s: Any?): String = s as String

    // Walks from the last character backwards, XOR-ing characters alternately with 0x15 and 0x68.
    @JvmStatic
    fun transform(buildConfigValue: Any?): String {
        val text = buildConfigValue as String?
        var i = text!!.length - 1
        if (i == -1) {
            return ""
        }
        val chars = CharArray(i + 1)
        while (i >= 0) {
            chars[i] = (text[i].code xor 0x15).toChar()
            if (i - 1 < 0) {
                break
            }
            chars[i - 1] = (text[i - 1].code xor 0x68).toChar()
            i -= 2
        }
        return String(chars)
    }
}
