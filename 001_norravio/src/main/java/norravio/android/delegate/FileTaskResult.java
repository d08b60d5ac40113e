/*
 * Immutable holder pairing an int type code with a NorravioFile and a local java.io.File. The
 * FILE_TYPE constants list the codes, with -1 for none; the constructor accepts any int and null
 * files without checking.
 */
package norravio.android.delegate;

import java.io.File;

import norravio.android.dao.NorravioFile;

public class FileTaskResult
{
    public static final int FILE_TYPE_NONE = -1;
    public static final int FILE_TYPE_1 = 1;
    public static final int FILE_TYPE_2 = 2;
    public static final int FILE_TYPE_7 = 7;
    public static final int FILE_TYPE_9 = 9;
    public static final int FILE_TYPE_6 = 6;
    public static final int FILE_TYPE_8 = 8;
    public static final int FILE_TYPE_3 = 3;
    public static final int FILE_TYPE_4 = 4;
    public static final int FILE_TYPE_5 = 5;
    private final NorravioFile file;
    private final File localFile;
    private final int type;
    
    public FileTaskResult(final int type, final NorravioFile file, final File localFile) {
        this.type = type;
        this.file = file;
        this.localFile = localFile;
    }
    
    public int getType() {
        return this.type;
    }
    
    public NorravioFile getFile() {
        return this.file;
    }
    
    public File getLocalFile() {
        return this.localFile;
    }
}
