package com.tencent.tbs.license.reader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * What a presentation file really is, by its first bytes: TYPE_OLE2 (a 97-2003 file, or an
 * encrypted OOXML package, which is stored in OLE2), TYPE_OOXML (a zip package) or TYPE_UNKNOWN.
 */
public final class FileTypeDetector {
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_OLE2 = 1;
    public static final int TYPE_OOXML = 2;

    private FileTypeDetector() {
    }

    public static int detect(String path, String cacheDir) throws IOException {
        byte[] head = new byte[8];
        int n;
        try (InputStream in = new FileInputStream(new File(path))) {
            n = in.read(head);
        }
        if (n >= 4 && head[0] == 'P' && head[1] == 'K' && head[2] == 3 && head[3] == 4) {
            return TYPE_OOXML;
        }
        if (n == 8 && PasswordDecoder.isOle2(head)) {
            return TYPE_OLE2;
        }
        return TYPE_UNKNOWN;
    }
}
