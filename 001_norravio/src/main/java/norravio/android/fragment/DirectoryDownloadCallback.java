package norravio.android.fragment;

import java.io.File;

import norravio.android.dao.NorravioDirectory;

/**
 * Callback for {@link ObjectLoaderFragment}. The callback will be called when
 * download of a directory finished or a exception occurred.
 */
public interface DirectoryDownloadCallback {

    /**
     * When an exception occurred
     *
     * @param e occurred exception
     */
    public void onDownloadError(Exception e);

    /**
     * When download of a directory finished
     *
     * @param norravioDirectory download directory
     * @param localDir local dir
     */
    void onDownloadFinished(NorravioDirectory norravioDirectory, File localDir);
}
