package norravio.android.utils;

import java.util.List;

import norravio.android.dao.NorravioObject;

/**
 * The children of a folder after a sync; isRecursive() tells that they came fresh from the server (and
 * so may need their own sync) rather than from the local copy.
 */
public class ListResult extends ObjectListResult {

    public ListResult(boolean fromServer, List<NorravioObject> objects) {
        super(fromServer, objects);
    }

    public boolean isRecursive() {
        return isSuccess();
    }
}
