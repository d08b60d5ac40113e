/*
 * Tree bean with annotated id, parent id and title fields that TreeBuilder reads. The timestamp
 * and tag fields have no annotation and are not read when nodes are built. It also has a static
 * helper that maps a String to a new one character by character.
 */
package norravio.android.widget.tree.bean;

import norravio.android.widget.tree.NodeId;
import norravio.android.widget.tree.ParentId;
import norravio.android.widget.tree.Title;

public class NodeRecord {
    @NodeId
    private int id;
    @ParentId
    private int parentId;
    @Title
    private String title;
    private long timestamp;
    private String tag;

    public NodeRecord(int id, int parentId, String title) {
        this.id = id;
        this.parentId = parentId;
        this.title = title;
    }

    // XORs the characters from the end, alternating the keys 0x72 and 0x17.
    public static String unmask(Object masked) {
        String source = (String) masked;
        int length = source.length();
        char[] chars = new char[length];
        // The loop moves back two positions per pass. For length 4, positions 3 and 1 use 0x72 and
        // positions 2 and 0 use 0x17. For length 3, position 0 uses 0x72 and the break ends the
        // loop. Input that is not a String fails the cast.
        int index = length - 1;
        while (index >= 0) {
            char c = source.charAt(index);
            int next = index - 1;
            chars[index] = (char) (c ^ 0x72);
            if (next < 0) {
                break;
            }
            index = next - 1;
            chars[next] = (char) (source.charAt(next) ^ 0x17);
        }
        return new String(chars);
    }
}
