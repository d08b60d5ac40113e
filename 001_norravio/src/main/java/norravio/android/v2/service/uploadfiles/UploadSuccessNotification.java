/*
 * Builder factory handed to NotificationSender; it creates the upload-success notification from
 * the success title and hint strings, using the context and helper it is given rather than the
 * stored service.
 */
package norravio.android.v2.service.uploadfiles;

import android.content.Context;

import androidx.core.app.NotificationCompat;

import kotlin.jvm.functions.Function2;

import norravio.android.R;
import norravio.android.service.NotificationHelper;

class UploadSuccessNotification implements Function2<Context, NotificationHelper, NotificationCompat.Builder> {
    final UploadFilesService service;

    UploadSuccessNotification(final UploadFilesService service) {
        this.service = service;
    }

    @Override
    public NotificationCompat.Builder invoke(Context context, NotificationHelper notificationHelper) {
        return notificationHelper.createBuilder(context.getString(R.string.upload_success_toast),
                context.getString(R.string.upload_success_toast_hint));
    }
}
