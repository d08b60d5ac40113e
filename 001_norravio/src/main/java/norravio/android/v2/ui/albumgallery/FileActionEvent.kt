/*
 * Pairs a file id with an integer action code; the companion defines the codes, but the
 * constructor accepts any value.
 */
package norravio.android.v2.ui.albumgallery

class FileActionEvent(
    val fileId: Long,  // 文件ID
    val action: Int
) {
    companion object {
        const val ACTION_ORIGINAL: Int = 1 // 查看原图
        const val ACTION_OPEN_WITH: Int = 2 // 打开方式
    }
}
