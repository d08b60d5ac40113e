/*
 * Rx action that, when called, starts UploadFilesPrepareService in the foreground with the
 * UPLOAD_FILES action and the stored request code written as the source extra.
 */
package norravio.android.v2.service.uploadfiles;

import android.content.Context;
import android.content.Intent;

import norravio.android.dao.SourceExtras;
import norravio.android.utils.ServiceStarter;

import rx.functions.Action1;

class PrepareUploadAction implements Action1<Void> {
    final Context context;
    final int requestCode;

    PrepareUploadAction(Context context, int requestCode) {
        this.context = context;
        this.requestCode = requestCode;
    }

    @Override
    public void call(Void aVoid) {
        // The Void argument is ignored; only the context and request code given at construction
        // shape the intent.
        Intent intent = new Intent(context, UploadFilesPrepareService.class);
        SourceExtras.putSource(intent, requestCode);
        intent.setAction("norravio.android.service.action.UPLOAD_FILES");
        ServiceStarter.startForegroundService(context, intent);
    }
}
