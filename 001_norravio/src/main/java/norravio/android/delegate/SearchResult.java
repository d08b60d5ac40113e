/*
 * Carries a search's flag bits, its search type and the matching items.
 */
package norravio.android.delegate;

import java.util.List;

import norravio.android.model.SearchItemInfo;

public class SearchResult {
    public static final int FLAG_NAME = 0x1;
    public static final int FLAG_FILES = 0x2;
    /**
     * FLAG_FOLDERS is 0x3, the same as FLAG_NAME | FLAG_FILES (0x1 | 0x2), so bit tests cannot
     * tell it apart from those two flags set together.
     */
    public static final int FLAG_FOLDERS = 0x3;
    public static final int FLAG_DATE = 0x100;
    public static final int FLAG_HIDDEN = 0x200;
    public static final int FLAG_RECURSIVE = 0x10000;
    public static final int FLAG_PATH = 0x20000;
    public static final int FLAG_SIZE = 0x40000;
    public static final int FLAG_TYPE = 0x80000;
    public static final int FLAG_OWNER = 0x100000;
    public static final int FLAG_CONTENT = 0x200000;

    public final int flags;
    public final DataManager.SearchType searchType;
    public final List<SearchItemInfo> items;

    public SearchResult(int flags, DataManager.SearchType searchType,
                        List<SearchItemInfo> items) {
        this.flags = flags;
        this.searchType = searchType;
        // The list reference is stored as passed, so later changes made by the caller show
        // through.
        this.items = items;
    }
}
