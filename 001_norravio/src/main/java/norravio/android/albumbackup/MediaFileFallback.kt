/*
 * Error fallback that yields the media's local file in place of a failed result.
 */
package norravio.android.albumbackup

import java.io.File

import norravio.android.v2.data.NorravioMedia

import rx.functions.Func1

internal class MediaFileFallback constructor(private val media: NorravioMedia
) : Func1<Throwable, File?> {
    override fun call(t: Throwable): File? {
        // The throwable is ignored. Every error maps to the same filePath.
        return File(media.filePath)
    }
}
