/*
 * Uploads one media item's local file to its target path, after first calling beginUpload on the
 * service. Only when the upload returns does it notify the service, through uploadImage for images
 * or uploadFile otherwise, with the sandbox and the time the media was taken.
 */
package norravio.android.service;

import java.io.File;

import norravio.android.common.exceptions.RequestException;
import norravio.android.connection.ConnectionApi;
import norravio.android.common.sort.PinyinComparator;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.StringDecoder;
import norravio.android.utils.Logger;
import norravio.android.v2.data.NorravioImage;

import rx.functions.Action1;

class PhotoUploadAction
implements Action1<PhotoUploadItem> {
    final PhotoBucketService service;
    final NSSandbox sandbox;

    PhotoUploadAction(PhotoBucketService service, NSSandbox nSSandbox) {
        this.service = service;
        this.sandbox = nSSandbox;
    }

    @Override
    public void call(PhotoUploadItem photoUploadItem) {
        service.beginUpload();
        try {
            Logger.verbose(PhotoBucketService.TAG, String.valueOf(new StringBuilder().insert(0, StringDecoder.decodeString("")).append(photoUploadItem.getFilePath()).append(PinyinComparator.decode("")).append(photoUploadItem.path)));
            ConnectionApi.uploadFile(new File(photoUploadItem.getFilePath()), photoUploadItem.path);
            // A failed upload throws before this point, so neither service method is reached for
            // it.
            if (photoUploadItem.media instanceof NorravioImage) {
                service.uploadImage(this.sandbox, photoUploadItem.getTakenDate());
                return;
            }
            service.uploadFile(this.sandbox, photoUploadItem.getTakenDate());
            return;
        }
        catch (RequestException requestException) {
            throw new IllegalStateException(requestException);
        }
        catch (Exception exception) {
            service.listener.onFailure(photoUploadItem.getFilePath(), Logger.getStackTrace(exception));
            Logger.info(PhotoBucketService.TAG, StringDecoder.decodeString(""), exception);
            return;
        }
    }
}
