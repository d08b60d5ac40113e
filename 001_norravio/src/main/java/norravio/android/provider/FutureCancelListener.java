/*
 * Bridges a cancellation signal to a running task: when the signal fires, it logs and cancels the
 * future.
 */
package norravio.android.provider;

import android.os.CancellationSignal;

import java.util.concurrent.Future;

import norravio.android.utils.CredentialStore;
import norravio.android.utils.LogUtils;

class FutureCancelListener implements CancellationSignal.OnCancelListener {
    final NorravioCloudProvider provider;
    final Future future;

    FutureCancelListener(NorravioCloudProvider norravioCloudProvider, Future future) {
        this.provider = norravioCloudProvider;
        this.future = future;
    }

    @Override
    public void onCancel() {
        LogUtils.logNoop("NorravioCloudProvider", CredentialStore.decode(""));
        // Passing true interrupts the worker thread if the task is already running.
        this.future.cancel(true);
    }
}
