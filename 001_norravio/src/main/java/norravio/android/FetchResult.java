/*
 * Immutable result of a fetch: an integer state code, plus a cached file when there is one.
 * Callers switch on getType() and read getCachedFile() only for the file state.
 */
package norravio.android;

import norravio.android.common.CachedNorravioFile;
import norravio.android.common.Preconditions2;

class FetchResult {
    public static final int STATE_CANCELLED = 6;
    public static final int STATE_DIRECTORY = 2;
    public static final int STATE_EMPTY = 4;
    public static final int STATE_ERROR = 5;
    public static final int STATE_FILE = 1;
    public static final int STATE_LOADING = 3;
    public static final int STATE_RETRY = 7;
    public static final int STATE_UNKNOWN = 8;
    private final CachedNorravioFile cachedFile;
    private final int type;

    public FetchResult(int type) {
        this(type, null);
    }

    public FetchResult(int type, CachedNorravioFile file) {
        // Only the file state (1) must carry a file and is checked with Preconditions2. Every
        // other state may hold null, and the one-argument constructor always passes null.
        if (1 == type) {
            Preconditions2.checkNotNull(file);
        }
        this.type = type;
        this.cachedFile = file;
    }

    public int getType() {
        return this.type;
    }

    public CachedNorravioFile getCachedFile() {
        return this.cachedFile;
    }
}
