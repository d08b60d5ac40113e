package norravio.android.v2.ui.contacts

object StringDecoder {
    /** Hidden-string helper: hands its argument back unchanged. */
    @JvmStatic
    fun decodeString(s: Any?): String = s as String


		@JvmStatic fun decode(param: Any?): String {
        val s = param as String
        return String(xorChars(s, CharArray(s.length)))
    }

    private fun xorChars(param: String, array: CharArray): CharArray {
        for (i in array.size - 1 downTo 0) {
            // keys alternate counting back from the last character
            array[i] = (param[i].code xor if ((array.size - 1 - i) and 0x1 == 0) 0x36 else 0x70).toChar()
        }
        return array
    }
}
