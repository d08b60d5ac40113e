package com.tencent.tbs.license.reader;

import android.os.Bundle;

/** Receives the outcome of an intent handled by an IntentHandler. */
public interface ResultCallback {
    void onResult(int code, Bundle data);
}
