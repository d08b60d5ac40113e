/*
 * Run after a delay, it reports the failure and its device-locked flag to the dialog's identify
 * listener.
 */
package norravio.android.v2.ui.fingerprint

internal class FingerprintFailedRunnable(private val listener: FingerprintIdentifyListener,
                                         private val deviceLocked: Boolean) : Runnable {
    override fun run() {
        listener.dialog.identifyListener?.onFailed(deviceLocked)
    }
}
