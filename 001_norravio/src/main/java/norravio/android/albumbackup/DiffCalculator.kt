package norravio.android.albumbackup

import androidx.recyclerview.widget.DiffUtil

import rx.functions.Func1

object DiffCalculator : Func1<SectionDiffCallback, DiffUtil.DiffResult> {
    override fun call(diffCallback: SectionDiffCallback): DiffUtil.DiffResult {
        return DiffUtil.calculateDiff(diffCallback)
    }
}
