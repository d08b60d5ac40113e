/*
 * Supplies the cached thumbnail file for one media item as an Observable.
 */
package norravio.android.albumbackup

import java.io.File

import norravio.android.v2.data.NorravioMedia

import rx.Observable
import rx.functions.Func0

internal class ThumbnailFileLoader constructor(private val media: NorravioMedia
) : Func0<Observable<File>> {
    override fun call(): Observable<File> {
        // The cache lookup runs when call() is invoked, using the media's nsThumbnailId.
        return Observable.just(ThumbnailCache.getFile(media.nsThumbnailId))
    }
}
