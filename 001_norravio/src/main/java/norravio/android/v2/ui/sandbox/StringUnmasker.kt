package norravio.android.v2.ui.sandbox

/**
 * An unmasker that unmask transformed string by xoring the chars of original string
 * by int 0x55 and 0x4f
 */
object StringUnmasker {
    @JvmStatic
    fun unmask(o: Any): String {
        val s = o as String
        return CharArray(s.length).also { arr ->
            var i = s.length - 1
            while (i >= 0) {
                arr[i] = s[i].toInt().xor(0x4f).toChar()
                val next = i - 1
                if (next < 0) {
                    break
                }
                i -= 2
                arr[next] = s[next].toInt().xor(0x55).toChar()
            }
        }.let(::String)
    }
}
