package norravio.android.v2.ui.albumbackup

data class ItemMove(
        val position: Int,
        val from: Int = -1,
        val to: Int = -1) {
    companion object {
        /** Hidden-string helper: hands its argument back unchanged. */
        @JvmStatic
        fun decodeString(s: Any?): String = s as String

        /** Hidden-string helper: hands its argument back unchanged. */
        @JvmStatic
        fun decode(s: Any?): String = s as String
    }
}
