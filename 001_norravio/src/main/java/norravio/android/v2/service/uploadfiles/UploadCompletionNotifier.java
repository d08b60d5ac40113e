/*
 * Builds the notification shown when an upload run ends. Its title reports success or the error
 * count, and a hint line is added as the body only while the run is not finished.
 */
package norravio.android.v2.service.uploadfiles;

import android.content.Context;

import androidx.core.app.NotificationCompat;

import kotlin.jvm.functions.Function2;

import norravio.android.R;
import norravio.android.service.NotificationHelper2;

class UploadCompletionNotifier implements
    Function2<Context, NotificationHelper2, NotificationCompat.Builder> {

  final UploadFilesService service;
  final int errorCount;
  final boolean finished;

  UploadCompletionNotifier(UploadFilesService service,
                           int errorCount,
                           boolean finished) {
    this.service = service;
    this.errorCount = errorCount;
    this.finished = finished;
  }

  @Override
  public NotificationCompat.Builder invoke(Context context, NotificationHelper2 helper) {
    // With an errorCount of 3, the title is the error-task string formatted with 3, while zero
    // gives the plain success text.
    String line1 = errorCount == 0
        ? context.getString(R.string.upload_success_toast)
        : context.getString(R.string.upload_completed_with_error_task, errorCount);
    // When finished is true, null is passed as the body.
    String line2 = finished
        ? null
        : context.getString(R.string.upload_success_toast_hint);
    return helper.setTitleAndBody(line1, line2);
  }
}
