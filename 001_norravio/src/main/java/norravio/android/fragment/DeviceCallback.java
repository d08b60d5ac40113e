package norravio.android.fragment;

import norravio.android.delegate.FileTaskResult;

public interface DeviceCallback {
    void onFileTaskResult(final FileTaskResult result);
}
