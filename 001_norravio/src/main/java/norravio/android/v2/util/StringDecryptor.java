package norravio.android.v2.util;

import norravio.android.v2.data.MetaData;

/**
 * Reads the kind of an object the server listed.
 */
public final class StringDecryptor {

    private StringDecryptor() {
    }

    /** True for a file, false for a directory (the server's objectType "file" / "directory"). */
    public static boolean isFile(MetaData metaData) {
        return "file".equals(metaData.getObjectType());
    }
}
