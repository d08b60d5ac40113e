/*
 * Toggles the selection of every album folder. It flips the select-all label and the activity's
 * all-selected flag. It then saves the selected buckets on an IO thread and refreshes the adapter
 * on the main thread.
 */
package norravio.android.v2.ui.albumbackupsetting

import android.view.View
import android.widget.TextView
import norravio.android.R
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 全选按钮点击监听器
 */
internal class SelectAllClickListener(val activity: AlbumBackupSettingActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        val isChecked: Boolean
        // The label names the next action. When everything is already selected it becomes
        // select_all and the new state is false.
        if (AlbumBackupSettingActivity.isAllSelected(activity)) {
            (activity.findCachedViewById(R.id.selectAll) as TextView).setText(R.string.select_all)
            isChecked = false
        } else {
            (activity.findCachedViewById(R.id.selectAll) as TextView).setText(R.string.unselect_all)
            isChecked = true
        }
        AlbumBackupSettingActivity.setAllSelected(activity, isChecked)

        // The adapter's data is taken at click time. SelectedBucketsSaver runs on IO before
        // NotifyAdapterAction redraws on the main thread.
        Observable.just<List<AlbumFolder>>(AlbumBackupSettingActivity.getAdapter(activity).data)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map(SelectedBucketsSaver(this))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(NotifyAdapterAction(this))
    }
}
