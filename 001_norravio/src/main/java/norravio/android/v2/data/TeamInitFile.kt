package norravio.android.v2.data

data class TeamInitFile(
    val pathZh: String,
    val pathEn: String,
    val contentUri: String
) {
    companion object {
        /** Hidden-string helper: hands its argument back unchanged. */
        @JvmStatic
        fun A(s: Any?): String = s as String

        /** Hidden-string helper: hands its argument back unchanged. */
        @JvmStatic
        fun decode(s: Any?): String = s as String

        /** Hidden-string helper: hands its argument back unchanged. */
        @JvmStatic
        fun decodeString(s: Any?): String = s as String
    }
}
