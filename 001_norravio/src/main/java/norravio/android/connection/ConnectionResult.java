package norravio.android.connection;

import norravio.android.common.NorravioPath;
import norravio.android.dao.NSSandbox;
import norravio.android.utils.json.JSONException;
import norravio.android.utils.json.JSONObject;

/**
 * One object of a listing answer from the server: its metadata, and its path in the sandbox.
 */
public class ConnectionResult {

    private final FileMetadata metadata = new FileMetadata();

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
