/*
 * Callback that receives a TransferTask through onResult.
 */
package norravio.android.delegate;

import norravio.android.dao.TransferTask;

public interface ResultCallback {
    void onResult(TransferTask task);
}
