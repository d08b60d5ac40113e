/*
 * Pairs one NorravioObject with a list of text strings and renders both through toString; both
 * fields are final and are set once by the constructor.
 */
package norravio.android.model;

import java.util.List;

import norravio.android.dao.NorravioObject;
import norravio.android.service.SearchLabels;
import norravio.android.utils.json.JsonLabels;

public class SearchItemInfo {
    public final NorravioObject object;
    public final List<String> contents;

    public SearchItemInfo(
            NorravioObject object,
            List<String> contents) {
        super();
        this.object = object;
        this.contents = contents;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // A null object or null list is appended as the text null rather than failing.
        return new StringBuilder().insert(0,
            JsonLabels.decodeLabel(
                "")).append(
                    this.object)
                .append(SearchLabels.decode("")).append(this.contents).append('}').toString();
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decode(Object s) {
        // The cast passes null through as null but throws ClassCastException for any argument that
        // is not a String.
        return (String) s;
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String unscramble(Object s) {
        return (String) s;
    }
}
