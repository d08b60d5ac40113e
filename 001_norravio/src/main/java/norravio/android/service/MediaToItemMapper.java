/*
 * Maps each media item to a PhotoUploadItem whose target path is the media's file name under the
 * parent path given at construction, so all items from one mapper share that parent.
 */
package norravio.android.service;

import norravio.android.common.NorravioPath;
import norravio.android.v2.data.NorravioMedia;

import rx.functions.Func1;

class MediaToItemMapper
implements Func1<NorravioMedia, PhotoUploadItem> {
    final PhotoBucketService service;
    final NorravioPath path;

    MediaToItemMapper(PhotoBucketService service, NorravioPath norravioPath) {
        this.service = service;
        this.path = norravioPath;
    }

    @Override
    public PhotoUploadItem call(NorravioMedia norravioMedia) {
        return new PhotoUploadItem(norravioMedia, NorravioPath.fromParentAndObjectName(this.path, norravioMedia.getName()));
    }
}
