/*
 * Gives DiffUtil the sizes of both lists and two checks. Rows are the same item when their header
 * text matches, or their media path and name match. Their contents are the same when upload state
 * and date taken match.
 */
package norravio.android.v2.ui.albumbackup

import androidx.recyclerview.widget.DiffUtil

/** What changed between two section lists of the album backup screen. */
class SectionDiffCallback(
    private val oldList: List<NorravioMediaSection>,
    private val newList: List<NorravioMediaSection>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]
        // A header matches only another header with the same text, never a media row.
        if (old.isHeader || new.isHeader) {
            return old.isHeader == new.isHeader && old.header == new.header
        }
        // Example: two rows with the same path and name are one item even if one has since been
        // uploaded; that change is caught by areContentsTheSame.
        return old.media?.filePath == new.media?.filePath && old.media?.name == new.media?.name
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition].media
        val new = newList[newItemPosition].media
        // When both rows have null media, they count as unchanged.
        return old?.isUploaded == new?.isUploaded && old?.takenDate == new?.takenDate
    }
}
