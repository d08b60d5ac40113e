/*
 * Holds the fields that NorravioApi.createSandboxV1 sends as its JSON body, which Gson builds from
 * these private fields under their own names. The two shorter constructors chain into the
 * five-argument one. Along the way they fill in doNotSync = false, a null desc and a new empty
 * NSShareACLBean. Every argument except desc goes through checkNotNull, and Gson's default
 * settings leave the null desc out of the JSON.
 */
package norravio.android.v2.data.remote.api;

import static norravio.android.common.Preconditions2.checkNotNull;

public class CreateSandboxInfo {
    private String name;
    private String desc;
    private NSShareACLBean acl;
    private Boolean isPhotoBucket;
    private Boolean doNotSync;

    public CreateSandboxInfo(String name, Boolean photoBucket) {
        this(name, photoBucket, false);
    }

    public CreateSandboxInfo(String name, Boolean photoBucket, Boolean doNotSync) {
        this(name, null, new NSShareACLBean(), photoBucket, doNotSync);
    }

    public CreateSandboxInfo(String name, String desc, NSShareACLBean acl, Boolean photoBucket, Boolean doNotSync) {
        this.name = checkNotNull(name);
        this.desc = desc;
        this.acl = checkNotNull(acl);
        this.isPhotoBucket = checkNotNull(photoBucket);
        this.doNotSync = checkNotNull(doNotSync);
    }

    // Decodes a string whose characters are XOR-ed with two alternating keys, starting from the end
    public static String xorDecode(Object encoded) {
        String text = (String) encoded;
        int length = text.length();
        char[] chars = new char[length];
        int index = length - 1;
        // Characters are taken in pairs from the end. For length 4, indices 3 and 1 are XOR-ed
        // with 0x58 and indices 2 and 0 with 0x39. For length 3, indices 2 and 0 take 0x58 and
        // index 1 takes 0x39.
        while (index >= 0) {
            char current = text.charAt(index);
            int next = index - 1;
            chars[index] = (char) (current ^ 0x58);
            // Stops once index 0 has been handled, so an odd length never reads index -1.
            if (next < 0) {
                break;
            }
            index = next - 1;
            chars[next] = (char) (text.charAt(next) ^ 0x39);
        }
        return new String(chars);
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decode(Object s) {
        return (String) s;
    }
}
