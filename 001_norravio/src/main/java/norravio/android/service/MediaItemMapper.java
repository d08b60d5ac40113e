/*
 * Maps each media item to a pair of the item and its own path, built as a child of the fixed
 * parent path from the item's name.
 */
package norravio.android.service;

import norravio.android.common.NorravioPath;
import norravio.android.v2.data.NorravioMedia;

import rx.functions.Func1;

class MediaItemMapper implements Func1<NorravioMedia, MediaPathPair> {

    final PhotoBucketService service;
    final NorravioPath path;

    MediaItemMapper(PhotoBucketService service, NorravioPath path) {
        this.service = service;
        this.path = path;
    }

    @Override
    public MediaPathPair call(NorravioMedia media) {
        return new MediaPathPair(media,
                                 NorravioPath.fromParentAndObjectName(path, media.getName()));
    }
}
