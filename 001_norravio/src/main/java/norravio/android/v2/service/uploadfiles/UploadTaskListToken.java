/*
 * Gson type token that captures the generic type List<UploadTask> by subclassing, and also holds a
 * reference to the prepare service.
 */
package norravio.android.v2.service.uploadfiles;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * token of an list of upload task.
 */
class UploadTaskListToken extends TypeToken<List<UploadTask>> {
    final UploadFilesPrepareService service;

    UploadTaskListToken(final UploadFilesPrepareService paramUploadFilesPrepareService) {
        this.service = paramUploadFilesPrepareService;
    }
}
