/*
 * XORs characters working back from the end. The last character uses 85, the one before it uses
 * 14, and the keys keep alternating. XOR undoes itself, so decoding twice returns the input.
 */
package norravio.android.v2.ui.sandbox

object StringDecoder {
    @JvmStatic
    fun decode(o: Any?): String {
        val encoded: String? = o as String?
        var length = encoded!!.length
        val value = CharArray(length)
        while (true) {
            // Null input throws at the !!, while empty input skips the loop and returns an empty
            // string.
            if (length <= 0) break
            if (length - 1 >= 0) {
                value[length - 1] = (encoded[length - 1].code xor 85).toChar()
                if (length - 1 - 1 >= 0) {
                    value[length - 1 - 1] = (encoded[length - 1 - 1].code xor 14).toChar()
                    length -= 2
                } else {
                    break
                }
            } else {
                break
            }
        }
        return String(value)
    }
}
