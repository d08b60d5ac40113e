package norravio.android.v2.data

data class TeamInitFile(
    val pathZh: String,
    val pathEn: String,
    val contentUri: String
)
