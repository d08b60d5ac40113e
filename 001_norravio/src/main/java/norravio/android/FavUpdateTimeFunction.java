/*
 * Maps any Boolean to the storage size in bytes that can currently be allocated; the computation
 * does not use the input value or the detector field.
 */
package norravio.android;

import norravio.android.utils.StorageUtils;

import rx.functions.Func1;

class FavUpdateTimeFunction implements Func1<Boolean, Long> {
    final FavUpdateFailReasonDetector detector;

    FavUpdateTimeFunction(FavUpdateFailReasonDetector favUpdateFailReasonDetector) {
        this.detector = favUpdateFailReasonDetector;
    }

    @Override
    public Long call(Boolean bool) {
        return StorageUtils.getAllocatableStorageBytes();
    }
}
