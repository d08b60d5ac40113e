/*
 * Replaces the fragment's media list with each list it receives.
 */
package norravio.android.albumbackup

import norravio.android.v2.data.NorravioMedia

import rx.functions.Action1
import norravio.android.v2.ui.albumbackup.AlbumBackupFragment

internal class MediaListUpdater constructor(private val fragment: AlbumBackupFragment
) : Action1<List<NorravioMedia>> {
    override fun call(t: List<NorravioMedia>) {
        // Clear then addAll keeps the same list instance, so holders of that list see the new
        // contents.
        AlbumBackupFragment.getMediaList(fragment).clear()
        AlbumBackupFragment.getMediaList(fragment).addAll(t)
    }
}
