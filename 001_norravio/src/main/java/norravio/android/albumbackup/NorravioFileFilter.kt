/*
 * Rx mapping step that keeps only the NorravioFile entries from a LoadResult's objects, in their
 * original order, and drops everything else.
 */
package norravio.android.albumbackup

import norravio.android.dao.NorravioFile
import norravio.android.delegate.LoadResult
import rx.functions.Func1

/**
 * 过滤坚果云文件的工具
 */
internal object NorravioFileFilter : Func1<LoadResult, ArrayList<NorravioFile>> {
    override fun call(result: LoadResult): ArrayList<NorravioFile> {
        val files = ArrayList<NorravioFile>()
        // An empty result, or one with no NorravioFile, yields an empty list rather than null.
        for (obj in result.objects) {
            if (obj is NorravioFile) {
                files.add(obj)
            }
        }
        return files
    }
}
