/*
 * Wraps a map of adapter entities keyed by string and provides a static helper that rebuilds a
 * string by XORing characters with two alternating keys.
 */
package norravio.android.v2.ui.contacts;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.HashMap;

public class ContactMap {
    public final HashMap<String, MultiItemEntity> items;

    public ContactMap(HashMap<String, MultiItemEntity> items) {
        this.items = items;
    }

    /**
     * Walks backwards from the last character, which always gets 0x3e, and alternates with 0x52.
     * Example: for length 4, indices 3 and 1 use 0x3e and indices 2 and 0 use 0x52. A non-String
     * argument throws ClassCastException.
     */
    public static String xorDecode(java.lang.Object obj) {
        String s = (String) obj;
        int len = s.length();
        char[] chars = new char[len];
        int i = len - 1;
        while (i >= 0) {
            char c = s.charAt(i);
            int i2 = i - 1;
            chars[i] = (char) (c ^ 0x3e);
            if (i2 < 0) {
                break;
            }
            i = i2 - 1;
            chars[i2] = (char) (s.charAt(i2) ^ 0x52);
        }
        return new String(chars);
    }

}
