package norravio.android.fragment;

import java.io.File;

import norravio.android.dao.NorravioDirectory;

public interface DownloadCallback {
    public void onDownloaded(NorravioDirectory directory, File file);

    public void onError(Exception exception);
}
