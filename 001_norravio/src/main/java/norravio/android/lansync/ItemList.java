/*
 * Holds a read-only list of FileMetadata parsed from JSON, either from a whole string's "contents"
 * array or from an array passed in. Each entry is parsed against the given NSSandbox. The list
 * stays null until a parse method runs, and each parse replaces it with a new unmodifiable list.
 * The class also renders the items as text and has a static character decoder.
 */
package norravio.android.lansync;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import norravio.android.connection.FileMetadata;
import norravio.android.dao.NSSandbox;
import norravio.android.utils.json.JSONException;
import norravio.android.utils.json.JsonBuilder;
import norravio.android.utils.json.JsonArray;
import norravio.android.v2.data.remote.api.GroupItemBean;
import norravio.android.v2.ui.sobotchat.SobotChatStrings;

public class ItemList {
    /**
     * Null until a parse method has run; after that, an unmodifiable list that callers cannot
     * change.
     */
    private List<FileMetadata> items;

    public ItemList() {}

    public void parseItemsFromString(String jsonString, NSSandbox sandbox) throws JSONException {
        this.parseItems(new JsonBuilder(jsonString).getJsonArray("contents"), sandbox);
    }

    /**
     * A null array gives an empty list rather than null, and any earlier list is replaced.
     */
    public void parseItems(JsonArray separators, NSSandbox sandbox) throws JSONException {
        List<FileMetadata> files = new ArrayList();
        if (separators != null) {
            for (int i = 0; i < separators.length(); ++i) {
                FileMetadata file = new FileMetadata();
                // Each element is turned back into text and read again, so FileMetadata.parseJson
                // receives a JsonBuilder.
                JsonBuilder json = new JsonBuilder(separators.getJSONObject(i).toString());
                file.parseJson(json, sandbox);
                files.add(file);
            }
        }

        this.items = Collections.unmodifiableList(files);
    }

    public List<FileMetadata> getItems() {
        return this.items;
    }

    @Override
    public String toString() {
        // Appends each item's text and a separator, with a fixed piece before the items and
        // another after them.
        StringBuilder sb = new StringBuilder();

        sb.append(SobotChatStrings.decodeString((Object) ""));

        for (FileMetadata item : this.items) {
            sb.append(item.toString() + GroupItemBean.separator(""));
        }

        sb.append(SobotChatStrings.decodeString((Object) ""));
        return sb.toString();
    }

    // Decodes a string obfuscated with two alternating XOR keys, working from the end.
    public static String decodeString(Object o) {
        String str = (String) o;
        int length = str.length();
        char[] charArray = new char[length];
        int i = length - 1;
        // The last index and every second index before it use the first key, and the others use
        // the second. For length 3, indices 2 and 0 take the first key and index 1 the second; the
        // break ends the loop when no earlier index remains.
        while (i >= 0) {
            charArray[i] = (char) (str.charAt(i) ^ 75);
            int next = i - 1;
            if (next < 0) {
                break;
            }
            i -= 2;
            charArray[next] = (char) (str.charAt(next) ^ 20);
        }
        return new String(charArray);
    }
}
