package norravio.android.model;

import norravio.android.common.NorravioPath;

public interface FileInfo {
    public NorravioPath getPath();
    public long getVersion();
    public long getSize();
    public long getId();
}
