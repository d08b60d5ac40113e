/*
 * Outcome hooks for an operation: an object ready, success (optionally with a target directory and
 * path), failure, empty, cancel and retry.
 */
package norravio.android.receiver;

import norravio.android.dao.NorravioObject;

public interface ResultCallback {
    void onObjectReady(NorravioObject object);

    void onSuccess();

    void onFailure();

    void onEmpty();

    void onCancel();

    void onRetry();

    void onSuccessWithPath(String remoteDownloadTargetDir, String targetPath);
}
