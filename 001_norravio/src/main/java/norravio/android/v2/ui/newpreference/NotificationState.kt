/*
 * Holds the notification switch value and whether a change is in progress, and also provides a
 * static decoder for masked strings.
 */
package norravio.android.v2.ui.newpreference

data class NotificationState(
    val enabled: Boolean,
    val loading: Boolean = false
) {
    companion object {
        // Undoes the alternating XOR mask, counted from the last character.
        @JvmStatic
        fun decodeString(value: Any?): String {
            // The cast throws for null or non-String input; each character is XORed on its own, so
            // the output is as long as the input.
            val text = value as String
            return buildString {
                text.forEachIndexed { index, ch ->
                    val key = if ((text.length - 1 - index) % 2 == 0) 0x44 else 0x63
                    append((ch.code xor key).toChar())
                }
            }
        }
    }
}
