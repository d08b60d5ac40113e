/*
 * Holds a sort mode number; the SORT_BY constants define modes 1 to 6.
 */
package norravio.android.delegate;

import norravio.android.dao.NorravioDirectory;

public class SortOption {
    public static final int SORT_BY_NAME     = 1;
    public static final int SORT_BY_SIZE     = 2;
    public static final int SORT_BY_DATE     = 3;
    public static final int SORT_BY_TYPE     = 4;
    public static final int SORT_BY_MODIFIED = 5;
    public static final int SORT_BY_OWNER    = 6;

    public final int sortMode;

    /**
     * Only sortMode is kept, with no range check, so any int is accepted.
     */
    public SortOption(int sortMode, NorravioDirectory path) {
        this.sortMode = sortMode;
    }

}
