/*
 * RxJava Func1 that turns a list of media into an Observable emitting each element in list order
 * and then completing.
 */
package norravio.android.service;

import java.util.List;

import norravio.android.v2.data.NorravioMedia;

import rx.Observable;
import rx.functions.Func1;

class MediaListToObservable
implements Func1<List<NorravioMedia>, Observable<NorravioMedia>> {
    final PhotoBucketService service;

    MediaListToObservable(PhotoBucketService service) {
        this.service = service;
    }

    @Override
    public Observable<NorravioMedia> call(List<NorravioMedia> list) {
        return Observable.from(list);
    }
}
