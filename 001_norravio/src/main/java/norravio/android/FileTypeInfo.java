/*
 * Immutable pair of an integer type code and an optional cached file. The constructor demands a
 * non-null file only when the type is VALUE_1; other codes may carry null. The one-argument
 * constructor always passes null.
 */
package norravio.android;

import norravio.android.common.CachedNorravioFile;
import norravio.android.common.Preconditions2;

class FileTypeInfo {
    public static final int VALUE_2 = 2;
    public static final int VALUE_1 = 1;
    public static final int VALUE_8 = 8;

    public static final int VALUE_4 = 4;

    public static final int VALUE_5 = 5;

    public static final int VALUE_7 = 7;
    public static final int VALUE_6 = 6;
    public static final int VALUE_3 = 3;


    private final int                  type;
    private final CachedNorravioFile file;

    public FileTypeInfo(int type) {
        this(type, null);
    }

    public FileTypeInfo(int type, CachedNorravioFile file) {
        if (VALUE_1 == type) Preconditions2.checkNotNull(file);
        this.type = type;
        this.file = file;
    }

    public int getType() {
        return this.type;
    }

    public CachedNorravioFile getFile() {
        return file;
    }
}
