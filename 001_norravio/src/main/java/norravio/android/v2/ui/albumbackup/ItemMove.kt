package norravio.android.v2.ui.albumbackup

data class ItemMove(
        val position: Int,
        val from: Int = -1,
        val to: Int = -1)
