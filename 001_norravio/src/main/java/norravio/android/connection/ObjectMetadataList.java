/*
 * Parses one page of a server listing: the etag, the truncated flag and the contents array, each
 * entry becoming an ObjectMetadata. The object name of the last entry is kept as the marker for
 * the next page. After injectJson the list is read-only, but setMetadataList can later replace it
 * with any list.
 */
package norravio.android.connection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import norravio.android.dao.NSSandbox;
import norravio.android.utils.json.JSONArray;
import norravio.android.utils.json.JSONException;
import norravio.android.utils.json.JSONObject;

public class ObjectMetadataList {

    private String etag_;

    private boolean truncated_;
    private String nextMarker_;

    private List<ObjectMetadata> metadataList_;

    public void injectJson(String json, NSSandbox sandbox) throws JSONException {
        JSONObject jo = new JSONObject(json);
        // The etag is required. A missing truncated flag counts as false, and a missing contents
        // array gives an empty list.
        etag_ = jo.getString("etag");
        truncated_ = jo.optBoolean("truncated", false);
        JSONArray jsonArray = jo.optJSONArray("contents");
        List<ObjectMetadata> metadataList = new ArrayList<ObjectMetadata>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                ObjectMetadata metadata = new ObjectMetadata();
                // If any entry fails to parse, the exception leaves etag_ and truncated_ set while
                // metadataList_ is not updated.
                metadata.injectJson(jsonArray.getJSONObject(i), sandbox);
                metadataList.add(metadata);
            }
        }
        // The name of the last object is the marker for the next page
        if (metadataList.size() > 0) {
            // On an empty page nextMarker_ keeps its earlier value, which is null on a fresh
            // object.
            ObjectMetadata lastMet = metadataList.get(metadataList
                    .size() - 1);
            nextMarker_ = lastMet.getNorravioPath().getObjectName();
        }
        metadataList_ = Collections.unmodifiableList(metadataList);

    }

    public String getETag() {
        return etag_;
    }

    public boolean isTruncated() {
        return truncated_;
    }

    public String getNextMarker() {
        return nextMarker_;
    }

    public List<ObjectMetadata> getMetadataList() {
        return metadataList_;
    }

    public void setMetadataList(List<ObjectMetadata> metadataList) {
        metadataList_ = metadataList;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(ObjectMetadataList.class.getSimpleName() + "[" + "etag_="
                + etag_ + ", truncated_=" + truncated_ + ", metadataList=[");
        // toString needs injectJson or setMetadataList to have run first, since metadataList_
        // starts out null.
        for (ObjectMetadata metadata : metadataList_) {
            sb.append(metadata.toString() + ", ");
        }
        sb.append("]");

        return sb.toString();
    }

}
