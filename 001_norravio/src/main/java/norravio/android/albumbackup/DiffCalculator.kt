/*
 * Maps a SectionDiffCallback to its DiffUtil result, for use inside an Rx chain.
 */
package norravio.android.albumbackup

import androidx.recyclerview.widget.DiffUtil

import rx.functions.Func1
import norravio.android.v2.ui.albumbackup.SectionDiffCallback

object DiffCalculator : Func1<SectionDiffCallback, DiffUtil.DiffResult> {
    override fun call(diffCallback: SectionDiffCallback): DiffUtil.DiffResult {
        // The diff is computed on whichever thread invokes call.
        return DiffUtil.calculateDiff(diffCallback)
    }
}
