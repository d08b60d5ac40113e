/*
 * Subscriber for a stream of media path batches from the photo bucket service. Each batch only
 * produces a log call, and an error is logged together with its throwable. On completion it waits
 * three seconds. It then stops if the bucket state is empty, retries failed items if there are
 * any, and otherwise finishes the upload.
 */
package norravio.android.service;

import java.util.List;

import norravio.android.model.json.InboxCollectDirectory;
import norravio.android.utils.LogUtils;
import norravio.android.v2.ui.base.FragmentDelegate;

import rx.Subscriber;

class PhotoBucketSyncSubscriber extends Subscriber<List<MediaPathEntry>> {
    final PhotoBucketService service;

    PhotoBucketSyncSubscriber(PhotoBucketService service) {
        this.service = service;
    }

    @Override
    public void onCompleted() {
        try {
            // An interrupt ends the wait early and is swallowed, so the checks below still run.
            Thread.sleep(3000);
        } catch (InterruptedException ignored) {}

        // A size of zero returns early, so neither retryFailed nor finishUpload is called.
        if (service.bucketState.size == 0) {
            LogUtils.logNoop(PhotoBucketService.TAG, InboxCollectDirectory.decodeString(""));
            return;
        }
        if (service.bucketState.hasFailures()) {
            LogUtils.logNoop(PhotoBucketService.TAG, FragmentDelegate.unscramble((Object) ""));
            service.retryFailed();
        } else {
            LogUtils.logNoop(PhotoBucketService.TAG, InboxCollectDirectory.decodeString(""));
            service.finishUpload();
        }
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.logNoopWithThrowable(PhotoBucketService.TAG, FragmentDelegate.unscramble((Object) ""), e);
    }

    @Override
    public void onNext(List<MediaPathEntry> pathList) {
        LogUtils.logNoop(PhotoBucketService.TAG, FragmentDelegate.unscramble((Object) ""));
    }
}
