package com.wei.android.lib.fingerprintidentify;

import android.content.Context;

import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

/**
 * Plain stand-in for the fingerprint library's FingerprintIdentify (a device reader; the library is not
 * served by any registry). This host has no fingerprint sensor: identifying waits until it is cancelled,
 * and no finger is ever read.
 */
public class FingerprintIdentify {
    private BaseFingerprint.IdentifyListener listener;

    public FingerprintIdentify(Context context) {
    }

    public void startIdentify(int maxAvailableTimes, BaseFingerprint.IdentifyListener listener) {
        this.listener = listener;
    }

    public void cancelIdentify() {
        listener = null;
    }
}
