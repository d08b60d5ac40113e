/*
 * Parses the "contents" array of a JSON text into RemoteEntry objects, one per array element, each
 * built against the given sandbox, and keeps them as a read-only list. loadFromJson only pulls out
 * that array and hands it to loadItems, which does the building. getItems returns null until one
 * of these has run.
 */
package norravio.android.lansync;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import norravio.android.cache.CacheEntry;
import norravio.android.connection.RemoteEntry;
import norravio.android.dao.NSSandbox;
import norravio.android.utils.json.JSONException;
import norravio.android.utils.json.JsonArray;
import norravio.android.utils.json.JsonObject2;
import norravio.android.v2.ui.sandbox.SandboxItem;

/**
 * 目录内容列表 从JSON的contents数组中解析得到的条目
 */
public class ContentsList {
    private List<RemoteEntry> items;

    public void loadFromJson(String jsonText, NSSandbox sandbox) throws JSONException {
        JsonObject2 jobj = new JsonObject2(jsonText);
        loadItems(jobj.getJsonArray("contents"), sandbox);
    }

    /**
     * The new list is assigned only after every element has parsed, so a JSONException part way
     * through leaves the earlier items in place. A null array gives an empty list rather than
     * null.
     */
    public void loadItems(JsonArray ja, NSSandbox sandbox) throws JSONException {
        List<RemoteEntry> ves = new ArrayList<RemoteEntry>();

        if (ja != null) {
            for (int i = 0; i < ja.length(); i++) {
                RemoteEntry ve = new RemoteEntry();
                JsonObject2 o = ja.getObject(i);
                ve.fromJson(o, sandbox);

                ves.add(ve);
            }
        }

        // Wrapping stops callers of getItems from changing the list, and each load replaces it
        // wholesale.
        items = Collections.unmodifiableList(ves);
    }

    public List<RemoteEntry> getItems() {
        return items;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append(CacheEntry.decode(""));
        for (RemoteEntry k : items) {
            b.append(k.toString()).append(SandboxItem.decode(""));
        }
        b.append(CacheEntry.decode(""));
        return b.toString();
    }

    public static String decode(Object obj) {
        // 从末尾开始，以两个密钥交替异或还原字符
        char[] chars = ((String) obj).toCharArray();
        for (int i = chars.length - 1; i >= 0; i--) {
            chars[i] = (char) (chars[i--] ^ 70);
            // With an odd length the first character also takes the first key. For length 3,
            // indexes 2 and 0 get the first key and index 1 the second, then this check ends the
            // loop.
            if (i < 0) break;
            chars[i] = (char) (chars[i] ^ 37);
        }
        return new String(chars);
    }
}
