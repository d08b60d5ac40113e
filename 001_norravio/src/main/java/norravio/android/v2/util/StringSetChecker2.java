package norravio.android.v2.util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Extension sets that decide how a file is shown: A, the documents the web previewer renders; B, the
 * pictures the gallery shows; C, the pictures that are not shown in place.
 */
public final class StringSetChecker2 {
    private static final Set<String> SMALL_SET_A = toSet("doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt", "epub");
    private static final Set<String> SMALL_SET_B = toSet("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final Set<String> SMALL_SET_C = toSet("psd", "tif", "tiff", "svg", "ico", "heic");

    private StringSetChecker2() {
    }

    public static boolean isInSmallSetA(String value) {
        return contains(SMALL_SET_A, value);
    }

    public static boolean isInSmallSetB(String value) {
        return contains(SMALL_SET_B, value);
    }

    public static boolean isInSmallSetC(String value) {
        return contains(SMALL_SET_C, value);
    }

    public static boolean isInAnySet(String value) {
        return isInSmallSetA(value) || isInSmallSetB(value) || isInSmallSetC(value);
    }

    private static boolean contains(Set<String> set, String value) {
        return value != null && set.contains(value.toLowerCase(Locale.ROOT));
    }

    private static Set<String> toSet(String... strings) {
        return new HashSet<String>(Arrays.asList(strings));
    }
}
