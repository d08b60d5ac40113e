/*
 * Callback that receives a loaded list of files and, separately, a completion notice.
 */
package norravio.android;

import java.util.List;

import norravio.android.dao.NorravioFile;

interface FileListCallback {
    void onFilesLoaded(List<NorravioFile> files);
    void onComplete();
}
