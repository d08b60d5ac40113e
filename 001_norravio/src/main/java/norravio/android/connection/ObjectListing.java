/*
 * Parses one page of an object listing from JSON into an etag, a truncated flag, the name of the
 * last object and an unmodifiable list of ConnectionResult entries, each parsed with the given
 * NSSandbox. ListingResult reads isTruncated and getLastObjectName to decide paging, and
 * getMetadataList maps the entries to their metadata. The class also holds static string helpers,
 * one of which ListingResult calls.
 */
package norravio.android.connection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import norravio.android.common.FatalMessages;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.SourceExtras;
import norravio.android.utils.json.JSONException;
import norravio.android.utils.json.JsonArray;
import norravio.android.utils.json.JsonObject2;

public class ObjectListing {
    private String etag;
    private boolean truncated;
    private String lastObjectName;
    private List<ConnectionResult> objects;

    public void parse(String json, NSSandbox nsSandbox) throws JSONException {
        JsonObject2 o = new JsonObject2(json);
        etag = o.optString("etag");
        // A missing truncated key counts as false, so ListingResult then reports no more pages.
        truncated = o.optBoolean("truncated", false);
        JsonArray contents = o.optJSONArray("contents");
        List<ConnectionResult> list = new ArrayList<>();
        // An absent contents array yields an empty list rather than an error.
        if (contents != null) {
            for (int i = 0; i < contents.length(); i++) {
                ConnectionResult meta = new ConnectionResult();
                meta.parse(contents.getJSONObject(i), nsSandbox);
                list.add(meta);
            }
        }
        // With no entries, lastObjectName is not assigned, so it keeps any earlier value and stays
        // null on a new instance.
        if (list.size() > 0) {
            lastObjectName = list.get(list.size() - 1).getObject().getObjectName();
        }
        // The parsed list is wrapped read-only, but setObjects can still replace it with any list.
        this.objects = Collections.unmodifiableList(list);
    }

    public String getEtag() {
        return etag;
    }

    public boolean isTruncated() {
        return truncated;
    }

    public String getLastObjectName() {
        return lastObjectName;
    }

    public List<ConnectionResult> getObjects() {
        return objects;
    }

    /** The listed objects' metadata, in listing order. */
    public List<FileMetadata> getMetadataList() {
        // Throws NullPointerException if neither parse nor setObjects has set objects yet.
        List<FileMetadata> list = new ArrayList<>(objects.size());
        for (ConnectionResult result : objects) {
            list.add(result.getMetadata());
        }
        return list;
    }

    public void setObjects(List<ConnectionResult> objects) {
        this.objects = objects;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(ObjectListing.class.getSimpleName() + SourceExtras.decodeString("") + etag
                + FatalMessages.decodeString("") +
                truncated + SourceExtras.decodeString(""));
        for (ConnectionResult result : objects) {
            sb.append(result.toString() + FatalMessages.decodeString(""));
        }
        sb.append(SourceExtras.decodeString(""));
        return sb.toString();
    }

    /**
     * Builds a same-length string by XORing every character with 0x56, walking from the end two
     * characters at a time; e.g. for length 3 it fills indexes 2 and 1, then 0, and then breaks. A
     * null argument throws on length and a non-String argument throws on the cast.
     */
    public static String xorDecode(Object o) {
        String s = (String) o;
        int len = s.length();
        char[] ans = new char[len];
        for (int i = len - 1; i >= 0; i -= 2) {
            ans[i] = (char) (s.charAt(i) ^ 0x56);
            if (i - 1 >= 0) {
                ans[i - 1] = (char) (s.charAt(i - 1) ^ 0x56);
            } else {
                break;
            }
        }
        return new String(ans);
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decode(Object s) {
        return (String) s;
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decodeString(Object s) {
        return (String) s;
    }
}
