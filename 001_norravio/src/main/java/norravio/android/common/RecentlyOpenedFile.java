package norravio.android.common;

/**
 * A file the user opened: where it is, its size then, and when it was opened.
 */
public class RecentlyOpenedFile {

    private final NorravioPath path;
    private final long size;
    private final NorravioTime openedTime;

    public RecentlyOpenedFile(NorravioPath path, long size, NorravioTime openedTime) {
        this.path = path;
        this.size = size;
        this.openedTime = openedTime;
    }

    public NorravioPath getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public NorravioTime getOpenedTime() {
        return openedTime;
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decode(Object s) {
        return (String) s;
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String unscramble(Object s) {
        return (String) s;
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decodeString(Object s) {
        return (String) s;
    }
}
