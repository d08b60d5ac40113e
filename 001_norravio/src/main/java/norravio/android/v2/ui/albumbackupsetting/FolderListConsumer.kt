/*
 * Receives the loaded folder list and builds an AlbumFolderAdapter over it, sharing the activity's
 * selected paths. It attaches the adapter to the folderList RecyclerView, sets the select-all
 * label to match, and then tells the activity the list is bound.
 */
package norravio.android.v2.ui.albumbackupsetting

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import norravio.android.R
import rx.functions.Action1

/**
 * 文件夹列表消费者
 */
internal class FolderListConsumer(private val activity: AlbumBackupSettingActivity) : Action1<Any> {
    override fun call(obj: Any?) {
        // A null or non-List emission throws at this cast.
        @Suppress("UNCHECKED_CAST")
        call(obj as List<AlbumFolder>)
    }

    fun call(folderList: List<AlbumFolder>?) {
        (activity.findCachedViewById(R.id.folderList) as RecyclerView).setHasFixedSize(true)
        AlbumBackupSettingActivity.setAdapter(
            activity,
            AlbumFolderAdapter(folderList!!, AlbumBackupSettingActivity.getSelectedPaths(activity))
        )
        AlbumBackupSettingActivity.getAdapter(activity).bindToRecyclerView(
            activity.findCachedViewById(R.id.folderList) as RecyclerView
        )

        // When every folder is selected, the label reads unselect_all, which
        // SelectAllClickListener treats as the next action.
        if (AlbumBackupSettingActivity.isAllSelected(activity)) {
            (activity.findCachedViewById(R.id.selectAll) as TextView).setText(R.string.unselect_all)
        } else {
            (activity.findCachedViewById(R.id.selectAll) as TextView).setText(R.string.select_all)
        }
        AlbumBackupSettingActivity.onFolderListBound(activity)
    }
}
