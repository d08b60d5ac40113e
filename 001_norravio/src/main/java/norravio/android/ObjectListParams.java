/*
 * Groups a source task, an object list and a flag that says whether the list is required, and
 * checks the group when it is built.
 */
package norravio.android;

import java.util.List;

import norravio.android.common.BaseActivityTask;
import norravio.android.common.Preconditions2;
import norravio.android.common.MimeTypeResolver;
import norravio.android.dao.NorravioObject;

class ObjectListParams {
    final BaseActivityTask source;
    final List<NorravioObject> objects;
    final boolean requiresObjects;

    public ObjectListParams(BaseActivityTask source, List<NorravioObject> objects,
            boolean requiresObjects) {
        this.source = source;
        this.objects = objects;
        this.requiresObjects = requiresObjects;

        // When requiresObjects is true, a null list fails the check. When it is false, the list
        // may be null.
        Preconditions2.checkArgument(!requiresObjects || objects != null,
                MimeTypeResolver.decodeString((Object) ""));
    }
}
