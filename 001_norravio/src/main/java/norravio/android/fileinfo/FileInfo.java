package norravio.android.fileinfo;

import norravio.android.common.NorravioPath;

public interface FileInfo {
    long getId();
    NorravioPath getPath();
    long getVersion();
    long getSize();
}
