/*
 * Keeps an adapter's selected-path list in step with one folder's checkbox. Each change sets the
 * folder's selected flag, then adds or removes its path only when that changes the list, and
 * passes the updated list to AlbumFolderAdapter.setFolders.
 */
package norravio.android.v2.ui.albumbackupsetting

import android.widget.CompoundButton

internal class BucketCheckListener(
    private val owner: AlbumFolderAdapter,
    private val bucketItem: AlbumFolder,
    private val bucketPath: String
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        bucketItem.isSelected = isChecked
        if (isChecked) {
            if (!owner.selectedPaths.contains(bucketPath)) {
                owner.selectedPaths.add(bucketPath)
                AlbumFolderAdapter.setFolders(owner, owner.selectedPaths)
            }
        } else if (owner.selectedPaths.contains(bucketPath)) {
            owner.selectedPaths.remove(bucketPath)
            AlbumFolderAdapter.setFolders(owner, owner.selectedPaths)
        }
    }
}
