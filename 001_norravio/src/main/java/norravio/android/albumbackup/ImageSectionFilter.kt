/*
 * Rx predicate that keeps only non-header sections wrapping a NorravioImage.
 */
package norravio.android.albumbackup

import norravio.android.v2.data.NorravioImage

import rx.functions.Func1
import norravio.android.v2.ui.albumbackup.NorravioMediaSection

object ImageSectionFilter : Func1<NorravioMediaSection, Boolean> {
    override fun call(section: NorravioMediaSection): Boolean {
        return (!section.isHeader
                && section.t is NorravioImage)
    }
}
