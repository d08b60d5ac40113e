/*
 * Applies a computed diff to the album backup adapter, then makes the adapter's section list match
 * the new list.
 */
package norravio.android.albumbackup

import androidx.recyclerview.widget.DiffUtil

import rx.functions.Action1
import norravio.android.v2.ui.albumbackup.NorravioMediaSection
import norravio.android.v2.ui.albumbackup.AlbumBackupAdapter

internal class DiffResultDispatcher constructor(private val adapter: AlbumBackupAdapter,
                                                private val newList: List<*>
) : Action1<DiffUtil.DiffResult> {
    override fun call(diffResult: DiffUtil.DiffResult) {

        diffResult.dispatchUpdatesTo(adapter)
        // This is an identity check. If newList were the adapter's own list, clear() would empty
        // it before addAll could copy from it.
        if (newList !== AlbumBackupAdapter.getSections(adapter)) {
            AlbumBackupAdapter.getSections(adapter).clear()
            // The unchecked cast assumes the caller passes only NorravioMediaSection items.
            AlbumBackupAdapter.getSections(adapter).addAll(newList as List<NorravioMediaSection>)
        }
    }
}
