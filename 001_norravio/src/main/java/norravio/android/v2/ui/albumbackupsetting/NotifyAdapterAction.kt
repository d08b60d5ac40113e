/*
 * Main-thread final step of the select-all chain: it redraws every adapter row after the selection
 * has been saved.
 */
package norravio.android.v2.ui.albumbackupsetting

import rx.functions.Action1

/**
 * 通知适配器更新的操作
 */
internal class NotifyAdapterAction(private val owner: SelectAllClickListener) : Action1<Unit> {
    override fun call(unit: Unit) {
        AlbumBackupSettingActivity.getAdapter(owner.activity).notifyDataSetChanged()
    }
}
