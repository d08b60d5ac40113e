/*
 * Turns a list of media into an Observable that emits its items one by one in list order, so a
 * flatMap can expand batches into single items.
 */
package norravio.android.service;

import java.util.List;

import norravio.android.v2.data.NorravioMedia;

import rx.Observable;
import rx.functions.Func1;

class PhotoMediaFlattener implements Func1<List<NorravioMedia>, Observable<NorravioMedia>> {
    PhotoMediaFlattener(PhotoBucketService photoBucketService) {
        this.service = photoBucketService;
    }

    @Override // rx.functions.Func1
    public Observable<NorravioMedia> call(List<NorravioMedia> list) {
        return Observable.from(list);
    }

    final PhotoBucketService service;
}
