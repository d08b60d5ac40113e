/*
 * Immutable record of a transfer's type together with a NorravioFile and a local File. The STATE_
 * constants give numeric states: -1 for none, then 1 through 10.
 */
package norravio.android.delegate;

import java.io.File;

import norravio.android.dao.NorravioFile;

public class TransferState {
    public static final int STATE_NONE = -1;

    public static final int STATE_IDLE = 1;
    public static final int STATE_WAITING = 2;
    public static final int STATE_RETRY = 3;
    public static final int STATE_SKIPPED = 4;
    public static final int STATE_QUEUED = 5;
    public static final int STATE_UPLOADING = 6;
    public static final int STATE_DONE = 7;
    public static final int STATE_CANCELLED = 8;
    public static final int STATE_FAILED = 9;
    public static final int STATE_PAUSED = 10;

    /**
     * Returned as given by getType; the constructor does not check it against the STATE_
     * constants.
     */
    private final int type;

    private final File localFile;
    private final NorravioFile file;

    public TransferState(int type, NorravioFile file, File localFile) {
        this.type = type;
        this.file = file;
        this.localFile = localFile;
    }

    public int getType() {
        return type;
    }

    public NorravioFile getFile() {
        return file;
    }

    public File getLocalFile() {
        return localFile;
    }
}
