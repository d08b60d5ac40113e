/*
 * Undoes an alternating XOR on each character; XOR is its own inverse, so the same pass also
 * encodes. The cast throws for null or non-String input.
 */
package norravio.android.v2.ui.albumbackup

object StringCodec {

    @JvmStatic
    fun decode(encoded: Any?): String {
        var i: Int
        val read = encoded as String
        val output = CharArray(read.length)
        // Walks backward from the last index: that character uses 'w', the one before it 'i', and
        // so on; for length 3, indices 2 and 0 use 'w' and index 1 uses 'i'.
        var j = read.lastIndex
        while (j >= 0) {
            output[j] = (read[j].code xor 'w'.code).toChar()
            i = j - 1
            if (i < 0) {
                break
            }
            output[i] = (read[i].code xor 'i'.code).toChar()
            j = i - 1
        }
        return output.concatToString()
    }
}
