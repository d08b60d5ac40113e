/*
 * Matches names ending in .dwg, .dxf or .dwf in any case; a null name never matches.
 */
package norravio.android.v2.util;

import java.util.Locale;

/** Tells CAD drawings apart by their file extension. */
public final class CadFiles {
    private static final String[] EXTENSIONS = {".dwg", ".dxf", ".dwf"};

    private CadFiles() {
    }

    public static boolean isCadFile(String fileName) {
        if (fileName == null) {
            return false;
        }
        // Locale.ROOT lower-cases the same way on every device locale.
        String name = fileName.toLowerCase(Locale.ROOT);
        for (String ext : EXTENSIONS) {
            if (name.endsWith(ext)) {
                return true;
            }
        }
        return false;
    }
}
