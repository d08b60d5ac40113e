/*
 * Hands out a new ShareModel on every createModel call.
 */
package norravio.android.v2.ui.share

/**
 * 创建 ShareModel 实例
 */
class ShareFactory private constructor() {
    fun createModel(): ShareModel {
        return ShareModel()
    }
}
