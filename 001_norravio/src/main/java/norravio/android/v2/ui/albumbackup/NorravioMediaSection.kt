/*
 * Wraps NorravioMedia for a sectioned list adapter: one constructor makes a header row with a
 * title, and the other makes an item row.
 */
package norravio.android.v2.ui.albumbackup

import com.chad.library.adapter.base.entity.SectionEntity
import norravio.android.v2.data.NorravioMedia

class NorravioMediaSection : SectionEntity<NorravioMedia> {
    constructor(isHeader: Boolean, header: String) : super(isHeader, header)

    constructor(media: NorravioMedia) : super(media)

    val media: NorravioMedia?
        get() = t
}
