/*
 * Rx mapper from a display section to the media it wraps.
 */
package norravio.android.albumbackup

import norravio.android.v2.data.NorravioMedia

import rx.functions.Func1
import norravio.android.v2.ui.albumbackup.NorravioMediaSection

object SectionToMediaFunc : Func1<NorravioMediaSection, NorravioMedia> {
    override fun call(section: NorravioMediaSection): NorravioMedia? {
        // Returns t as it is, which may be null even though the Func1 type says NorravioMedia.
        return section.t
    }
}
