package norravio.android.albumbackup

import norravio.android.delegate.LoadResult

import rx.functions.Func1

// Accepts only results whose status is 1 or 2
object BackupStatusFilter : Func1<LoadResult, Boolean> {
    override fun call(loadResult: LoadResult): Boolean {
        return (loadResult.status == 1
                || loadResult.status == 2)
    }
}
