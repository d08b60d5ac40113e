/*
 * Read-only holder pairing a success flag with a list of NorravioObject, so one call can return
 * both; the list is stored as given.
 */
package norravio.android.utils;

import java.util.List;

import norravio.android.dao.NorravioObject;

public class ObjectListResult {
    private final boolean success;
    private final List<NorravioObject> objects;

    public ObjectListResult(boolean success, List<NorravioObject> objects) {
        this.success = success;
        this.objects = objects;
    }

    public boolean isSuccess() {
        return success;
    }

    public List<NorravioObject> getObjects() {
        return objects;
    }
}
