package norravio.android.fragment;

import norravio.android.common.DownloadError;
import norravio.android.common.ItemKey;

public interface Callback {
    void onStart();
    void onError(int code, DownloadError dlError);
    void onFailure(int code, ItemKey doItem);
    void onErrorWithFlag(int code, boolean flag, DownloadError dlError);
    void onFailureWithFlag(int code, boolean flag, ItemKey doItem);
    void onComplete();
    void onCancel();
}
