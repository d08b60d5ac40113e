/*
 * Carries one of six operation kinds, numbered 1 to 6, in its final type field; the constructor
 * accepts any int without checking it against them.
 */
package norravio.android.delegate;

import norravio.android.dao.NorravioDirectory;

public class DirectoryOperation {
    public static final int TYPE_LIST = 1;
    public static final int TYPE_RENAME = 2;
    public static final int TYPE_CREATE = 3;
    public static final int TYPE_COPY = 4;
    public static final int TYPE_DELETE = 5;
    public static final int TYPE_MOVE = 6;

    public final int type;

    public DirectoryOperation(int type, NorravioDirectory directory) {
        this.type = type;
    }
}
