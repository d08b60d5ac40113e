/*
 * Immutable outcome of a directory load: a status code from the STATUS constants, the directory,
 * and its object list. DirectoryLoadTask reads the public fields directly.
 */
package norravio.android.delegate;

import java.util.List;

import norravio.android.common.Preconditions2;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioObject;

public class LoadResult
{
    public static final int STATUS_DENIED = 7;
    public static final int STATUS_CANCELLED = 5;
    public static final int STATUS_TIMEOUT = 6;
    public static final int STATUS_OK = 1;
    public static final int STATUS_EMPTY = 3;
    public static final int STATUS_PARTIAL = 2;
    public static final int STATUS_NONE = -1;
    public final int status;
    public static final int STATUS_ERROR = 4;
    public final NorravioDirectory directory;
    public final List<NorravioObject> objects;
    
    public LoadResult(final int status, final NorravioDirectory directory, final List<NorravioObject> objects) {
        // Only an OK result (status 1) must carry a directory and a list; other statuses may leave
        // both null.
        if (status == 1) {
            Preconditions2.checkNotNull(directory);
            Preconditions2.checkNotNull(objects);
        }
        this.status = status;
        this.directory = directory;
        this.objects = objects;
    }
}
