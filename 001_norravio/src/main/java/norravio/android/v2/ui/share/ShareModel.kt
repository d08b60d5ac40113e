/*
 * Null until the share object loads, and again after showEmpty.
 */
package norravio.android.v2.ui.share

/**
 * 分享对话框的状态：当前加载到的共享对象
 */
class ShareModel {
    var pubObjectInternal: PubObjectInternal? = null
}
