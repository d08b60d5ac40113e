/*
 * Uploads one media entry's local file to its remote path and records the success per sandbox,
 * keyed by the date the item was taken.
 */
package norravio.android.service;

import java.io.File;

import norravio.android.common.exceptions.RequestException;
import norravio.android.connection.AccountApi;
import norravio.android.dao.NSSandbox;
import norravio.android.utils.LogUtils;
import norravio.android.v2.data.NorravioImage;
import norravio.android.v2.ui.contacts.ContactMap;
import norravio.android.widget.menu.item.MenuIdentifiers;

import rx.functions.Action1;

class PhotoUploadSubscriber implements Action1<MediaPathEntry> {
    PhotoUploadSubscriber(PhotoBucketService photoBucketService, NSSandbox nSSandbox) {
        this.bucketService = photoBucketService;
        this.sandbox = nSSandbox;
    }

    @Override
    public void call(MediaPathEntry mediaPathEntry) {
        // Runs before the upload and before the try block, so it happens for every entry,
        // including entries whose upload later fails.
        this.bucketService.beforeUpload();
        try {
            LogUtils.logNoop(PhotoBucketService.TAG, MenuIdentifiers.decode("") + mediaPathEntry.getFilePath() + ContactMap.xorDecode("") + mediaPathEntry.path);
            AccountApi.upload(new File(mediaPathEntry.getFilePath()), mediaPathEntry.path);
            // Recording happens only after upload returns normally: images go to
            // recordImageUploaded and every other media type goes to recordMediaUploaded.
            if (mediaPathEntry.media instanceof NorravioImage) {
                this.bucketService.recordImageUploaded(this.sandbox, mediaPathEntry.getTakenDate());
            } else {
                this.bucketService.recordMediaUploaded(this.sandbox, mediaPathEntry.getTakenDate());
            }
        } catch (RequestException e) {
            // A RequestException is not absorbed; it leaves call wrapped in an
            // IllegalStateException, unlike the other failures below.
            throw new IllegalStateException(e);
        } catch (Exception e2) {
            // Any other failure is kept in failedUploads under the file path, with its stack trace
            // as text, and is then logged, so the caller continues with later entries.
            this.bucketService.failedUploads.put(mediaPathEntry.getFilePath(), LogUtils.stackTraceToString(e2));
            LogUtils.logNoopWithThrowable(PhotoBucketService.TAG, MenuIdentifiers.decode(""), e2);
        }
    }

    final PhotoBucketService bucketService;
    final NSSandbox sandbox;
}
