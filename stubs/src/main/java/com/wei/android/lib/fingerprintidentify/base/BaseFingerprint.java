package com.wei.android.lib.fingerprintidentify.base;

/**
 * Plain stand-in for the fingerprint library's BaseFingerprint (com.wei.android.lib:fingerprintidentify,
 * not served by any registry): only the listener type the app implements.
 */
public abstract class BaseFingerprint {
    public interface IdentifyListener {
        void onSucceed();

        void onNotMatch(int availableTimes);

        void onFailed(boolean isDeviceLocked);

        void onStartFailedByDeviceLocked();
    }
}
