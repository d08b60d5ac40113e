/*
 * Calls onNewMedia on the bucket service only when the emitted list holds at least one item, so an
 * empty list does nothing.
 */
package norravio.android.service;

import java.util.List;

import norravio.android.v2.data.NorravioMedia;

import rx.functions.Action1;

class PhotoListRefresher implements Action1<List<NorravioMedia>> {
    PhotoListRefresher(PhotoBucketService photoBucketService) {
        this.service = photoBucketService;
    }

    @Override // rx.functions.Action1
    public void call(List<NorravioMedia> list) {
        if (list.size() > 0) {
            this.service.onNewMedia();
        }
    }

    final PhotoBucketService service;
}
