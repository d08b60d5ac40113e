/*
 * Holds a sandbox's details as plain public fields, with nested types for its access lists,
 * per-path object capabilities and groups. getAcl chooses the access list for a path by scanning
 * pathAcls and falling back to the sandbox-wide acl. Each nested toString joins labels from helper
 * decoders with its field values and closes with a brace. decode is a standalone XOR routine over
 * the characters of its argument.
 */
package norravio.android.model.json;

import java.util.List;
import java.util.Map;

import norravio.android.delegate.DelegateStrings;
import norravio.android.utils.ClipboardUtils;
import norravio.android.utils.LabelDecoder;
import norravio.android.utils.StringDecoder;
import norravio.android.utils.TextDecoder;
import norravio.android.v2.ui.missioncenter.MissionCenterStrings;

public class SandboxDetailResult {

    public boolean doNotSync;
    public String name;
    public String desc;
    public int permission;
    public boolean isDefault;
    public boolean isPhotoBucket;
    public boolean isOwner;
    public String owner;
    public boolean exclusive;
    public long usedStorage;
    public String ownerNickName;
    public Acl acl;
    public List<ItemObjectPerm> perms;
    public List<PathAcl> pathAcls;

    // XOR-decodes the string with two alternating keys, walking from the last char backwards
    public static String decode(Object obj) {
        String str = (String) obj;
        int bufLen = str.length();
        char[] chars = new char[bufLen];
        int index = bufLen - 1;
        // Works in pairs from the end: the char at index takes the first key and the one before it
        // the second, so keys alternate by distance from the last char; for length 3, index 2
        // takes the first key, index 1 the second, index 0 the first again, and then the loop
        // leaves through the break.
        while (index >= 0) {
            char ch = str.charAt(index);
            int next = index - 1;
            chars[index] = (char) (ch ^ 0x2d);
            if (next < 0) {
                break;
            }
            index = next - 1;
            chars[next] = (char) (str.charAt(next) ^ 0x13);
        }
        return new String(chars);
    }

    /** The ACL set on path (the sandbox's own one when the path has none of its own). */
    public Acl getAcl(String path) {
        // A null pathAcls list goes straight to the sandbox-wide fallback.
        if (pathAcls != null) {
            for (PathAcl pathAcl : pathAcls) {
                // The first entry whose path equals the argument and whose acl is set wins, so
                // later duplicates are ignored; a matching entry with a null acl is passed over
                // and the scan goes on. A null argument never matches, since equals(null) is
                // false.
                if (pathAcl.path != null && pathAcl.path.equals(path) && pathAcl.acl != null) {
                    return pathAcl.acl;
                }
            }
        }
        // This fallback may itself be null when the sandbox has no acl of its own.
        return acl;
    }

    public static class ItemObjectPerm {
        public String path;
        public int caps;
    }

    public static class Acl {
        public int anonymous;
        public int signed;
        public Map<String, Integer> users;
        public Map<String, String> userNicks;
        public List<Group> groups;

        @Override
        public String toString() {
            // Null maps or lists print as the text null, since string concatenation converts them.
            return DelegateStrings.decode("") + anonymous +
                    MissionCenterStrings.decode((Object) "") + signed +
                    DelegateStrings.decode("") + users +
                    MissionCenterStrings.decode((Object) "") + userNicks +
                    DelegateStrings.decode("") + groups +
                    '}';
        }
    }

    public static class Group {
        public int id;
        public String name;
        public int perm;

        @Override
        public String toString() {
            return TextDecoder.decode("") + id +
                    ClipboardUtils.decode((Object) "") + perm +
                    TextDecoder.decode("") + name + '\'' +
                    '}';
        }
    }

    static class PathAcl {
        public String path;
        public Acl acl;

        @Override
        public String toString() {
            return StringDecoder.decode("") + acl +
                    LabelDecoder.decode("") + path + '\'' +
                    '}';
        }
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decryptString(Object s) {
        return (String) s;
    }
}
