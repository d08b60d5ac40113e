/*
 * Holds one page of object events, the cursor for fetching the next page, and a flag saying
 * whether more pages exist. It also has two static string helpers: one undoes a two-key XOR over a
 * string, the other returns its argument cast to String.
 */
package norravio.android.connection;

import java.util.List;

public class ObjectEventPage {
    public ObjectEventPage(long cursor, boolean hasMore, List<ObjectEvent> events) {
        this.cursor = cursor;
        this.hasMore = hasMore;
        this.events = events;
    }

    private long cursor;
    /**
     * Unlike the other fields this one is package-private, so code in this package can change it
     * after construction.
     */
    boolean hasMore;
    private List<ObjectEvent> events;

    public boolean hasMore() {
        return hasMore;
    }

    public long getCursor() {
        return cursor;
    }

    public List<ObjectEvent> getEvents() {
        return events;
    }

    /**
     * 解码混淆字符串: 从末尾起, 字符交替与 0x28 和 0x67 异或
     */
    public static String decodeString(Object encoded) {
        // The cast throws ClassCastException for non-String input, and a null argument throws
        // NullPointerException at length().
        String s = (String) encoded;
        int length = s.length();
        char[] chars = new char[length];
        // Steps backward two characters at a time. For length 3, indices 2 and 0 use 0x28 and
        // index 1 uses 0x67, and the break ends the loop at the odd leftover.
        int i = length - 1;
        while (i >= 0) {
            chars[i] = (char) (s.charAt(i) ^ 0x28);
            int prev = i - 1;
            if (prev < 0) {
                break;
            }
            chars[prev] = (char) (s.charAt(prev) ^ 0x67);
            i -= 2;
        }
        return new String(chars);
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decode(Object s) {
        return (String) s;
    }
}
