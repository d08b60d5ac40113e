/*
 * Rx mapping step that first stores the emitted selected paths on the activity, then loads and
 * returns the folder list built from those paths.
 */
package norravio.android.v2.ui.albumbackupsetting

import rx.functions.Func1

/**
 * 选中的文件夹路径映射为相册文件夹列表的mapper
 */
internal class SelectedPathsMapper : Func1<ArrayList<String>, List<AlbumFolder>> {
    private val activity: AlbumBackupSettingActivity

    constructor(activity: AlbumBackupSettingActivity) {
        this.activity = activity
    }

    override fun call(t: ArrayList<String>): List<AlbumFolder> {
        AlbumBackupSettingActivity.setSelectedPaths(activity, t)
        return AlbumBackupSettingActivity.loadFolders(activity, t)
    }
}
