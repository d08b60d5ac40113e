/*
 * Holds the object metadata entries decoded from a peer's directory listing. injectJson reads the
 * "contents" array, builds one ObjectMetadata per element against the given sandbox, and replaces
 * the held list with an unmodifiable one. The list stays null until injectJson has run.
 */
package norravio.android.lansync;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import norravio.android.connection.ObjectMetadata;
import norravio.android.dao.NSSandbox;
import norravio.android.utils.json.JSONArray;
import norravio.android.utils.json.JSONException;
import norravio.android.utils.json.JSONObject;

public class LANSyncObjectMetadataList {
    private List<ObjectMetadata> metadataList_;

    public LANSyncObjectMetadataList() {
    }

    /**
     * Takes the whole listing object but reads only its "contents" field.
     */
    public void injectJson(String json, NSSandbox sandbox) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        JSONArray ja = jsonObject.optJSONArray("contents");
        injectJson(ja, sandbox);
    }

    public void injectJson(JSONArray ja, NSSandbox sandbox) throws JSONException {
        ArrayList<ObjectMetadata> metadataList = new ArrayList<ObjectMetadata>();
        // A null or missing array gives an empty list rather than an error.
        if (ja != null) {
            for (int i = 0; i < ja.length(); i++) {
                ObjectMetadata tmp = new ObjectMetadata();
                tmp.injectJson(ja.getJSONObject(i), sandbox);
                metadataList.add(tmp);
            }
        }
        // Each call replaces the previous list, and callers cannot modify the list returned by
        // getMetadataList.
        metadataList_ = Collections.unmodifiableList(metadataList);
    }

    public List<ObjectMetadata> getMetadataList() {
        return metadataList_;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        // Every entry is followed by ", ", so two entries a and b print as
        // "LANSyncObjectMetadataListmetadataList=[a, b, ]".
        sb.append(LANSyncObjectMetadataList.class.getSimpleName() + "metadataList=[");
        for (ObjectMetadata objectMetadata : metadataList_) {
            sb.append(objectMetadata.toString() + ", ");
        }
        sb.append("]");
        return sb.toString();
    }
}
