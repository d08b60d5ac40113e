/*
 * Wraps a map of multi-type entities keyed by string, and offers a static helper that applies two
 * alternating XOR keys to a string's characters.
 */
package norravio.android.v2.ui.contacts;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.HashMap;

public class EntityMapHolder {
    public final HashMap<String, MultiItemEntity> entityMap;

    public EntityMapHolder(HashMap<String, MultiItemEntity> entityMap) {
        this.entityMap = entityMap;
    }

    // 从末尾开始，按两个交替的键逐字符异或解码
    public static String decodeString(Object payload) {
        char[] buffer = ((String) payload).toCharArray();
        // Index i always uses the first key and i - 1 the second, counted from the end. The i - 1
        // check stops an odd-length string from reading index -1.
        for (int i = buffer.length - 1; i >= 0; i -= 2) {
            buffer[i] = (char) (buffer[i] ^ '\'');
            if (i - 1 >= 0) {
                buffer[i - 1] = (char) (buffer[i - 1] ^ 'x');
            }
        }
        return new String(buffer);
    }
}
