/*
 * Extends the model FileInfo with id, Norravio path, version and size accessors.
 */
package norravio.android.fileinfo;

import norravio.android.common.NorravioPath;

public interface FileInfo extends norravio.android.model.FileInfo {
    long getId();
    NorravioPath getPath();
    long getVersion();
    long getSize();
}
