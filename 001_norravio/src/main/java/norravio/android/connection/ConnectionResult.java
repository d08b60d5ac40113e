package norravio.android.connection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import norravio.android.common.NorravioPath;
import norravio.android.common.NorravioTime;
import norravio.android.dao.NorravioObject;
import norravio.android.dao.NSSandbox;
import norravio.android.utils.json.JSONException;
import norravio.android.utils.json.JSONObject;

/**
 * One object of a listing answer from the server: its metadata, and its path in the sandbox.
 */
public class ConnectionResult {

    private final FileMetadata metadata = new FileMetadata();
    private List<ObjectMetadata> listing = Collections.emptyList();

    /** The children of a directory listing answer. */
    public void setListing(List<ObjectMetadata> listing) {
        this.listing = listing;
    }

    /** The listed children as objects under the directory parentId, updated at utime. */
    public List<NorravioObject> toNorravioObjects(NorravioTime utime, long parentId) {
        List<NorravioObject> objects = new ArrayList<>(listing.size());
        for (ObjectMetadata om : listing) {
            objects.add(om.toNorravioObject(utime, parentId));
        }
        return objects;
    }

    public void parse(JSONObject json, NSSandbox sandbox) throws JSONException {
        metadata.fromJsonString(json.toString(), sandbox);
    }

    public FileMetadata getMetadata() {
        return metadata;
    }

    public NorravioPath getObject() {
        return metadata.getPath();
    }

    @Override
    public String toString() {
        return metadata.toString();
    }
}
