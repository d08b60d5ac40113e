/*
 * Base for transfer callbacks tied to a DelegateStrings manager. Subclasses must handle request,
 * start and update, while onProgress does nothing unless overridden.
 */
package norravio.android.delegate;

import norravio.android.dao.TransTask;

public abstract class TransferCallback {
    final DelegateStrings manager;

    public TransferCallback(DelegateStrings manager) {
        this.manager = manager;
    }

    public abstract void onRequest(RequestHolder requestHolder);

    abstract void onStart(TransTask transTask);

    abstract void onUpdate(TransTask transTask, long j);

    void onProgress(long j, int i) {
    }
}
