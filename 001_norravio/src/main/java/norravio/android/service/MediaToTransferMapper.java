/*
 * Maps each media item to a MediaPathEntry whose destination is the stored parent path joined with
 * the item's name, so every item emitted lands directly under the same parent path.
 */
package norravio.android.service;

import norravio.android.common.NorravioPath;
import norravio.android.v2.data.NorravioMedia;

import rx.functions.Func1;

class MediaToTransferMapper implements Func1<NorravioMedia, MediaPathEntry> {
    MediaToTransferMapper(PhotoBucketService photoBucketService, NorravioPath norravioPath) {
        this.service = photoBucketService;
        this.parentPath = norravioPath;
    }

    @Override // rx.functions.Func1
    public MediaPathEntry call(NorravioMedia media) {
        return new MediaPathEntry(media, NorravioPath.fromParentAndObjectName(this.parentPath, media.getName()));
    }

    final NorravioPath parentPath;
    final PhotoBucketService service;
}
