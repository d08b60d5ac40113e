package norravio.android.dao;

import norravio.android.common.NorravioPath;
import norravio.android.common.exceptions.NorravioObjectNotFoundException;

/**
 * Cached objects by path.
 */
public final class NorravioObjects {

    private NorravioObjects() {
    }

    /** The cached object at path; NorravioObjectNotFoundException when the cache has none. */
    public static NorravioObject getObject(NorravioPath path) throws NorravioObjectNotFoundException {
        NorravioObject object = NorravioObjectDAO.get(path);
        if (object == null) {
            throw new NorravioObjectNotFoundException(path.toString());
        }
        return object;
    }
}
