package norravio.android.model.json;

import norravio.android.common.LinkLabels;
import norravio.android.utils.NSLinkLabels;

/**
 * link json model.
 */
public class NSLink {
    // Walks the string from its end, XOR-ing characters alternately with 0x76 and 0x2e
    public static String xorDecode(Object object) {
        char[] charArray = ((String) object).toCharArray();
        for (int i = charArray.length - 1; i >= 0; i--) {
            charArray[i] = (char) (charArray[i] ^ 0x76);
            i--;
            if (i < 0) {
                break;
            }
            charArray[i] = (char) (charArray[i] ^ 0x2e);
        }
        return new String(charArray);
    }
    
    public final long sndId;
    public final String path;

    public NSLink(long sndId, String path) {
        this.sndId = sndId;
        this.path = path;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return new StringBuilder()
                .insert(0, LinkLabels.decode((Object) "")).append(this.sndId)
                .append(NSLinkLabels.decode("")).append(this.path).append('\'')
                .append('}').toString();
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decode(Object s) {
        return (String) s;
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String unscramble(Object s) {
        return (String) s;
    }
}
