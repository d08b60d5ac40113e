/*
 * Factory that returns a new, unconfigured AlbumGuideDialog on every call.
 */
package norravio.android.albumbackup

/**
 * 引导对话框创建工具
 */
object GuideDialogCompanion {
    
    /**
     * 创建引导对话框
     */
    fun createGuideDialog(): AlbumGuideDialog {
        return AlbumGuideDialog()
    }
}
