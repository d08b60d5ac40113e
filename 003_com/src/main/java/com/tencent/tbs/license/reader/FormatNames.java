/*
 * Maps the reader's numeric format code to the short name reported to the host: 1 and 2 give ppt
 * and pptx, 3 and 4 their encrypted forms, and any other code gives unknown.
 */
package com.tencent.tbs.license.reader;

/** The names the host is given for a presentation's real format. */
public final class FormatNames {
    private FormatNames() {
    }

    public static String getTypeName(int formatType) {
        return typeName(formatType);
    }

    public static String typeName(int formatType) {
        switch (formatType) {
            case 1:
                return "ppt";
            case 2:
                return "pptx";
            case 3:
                return "ppt-encrypted";
            case 4:
                return "pptx-encrypted";
            default:
                return "unknown";
        }
    }
}
