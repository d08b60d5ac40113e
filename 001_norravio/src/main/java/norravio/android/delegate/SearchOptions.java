/*
 * Bundles a search's bit flags, search type and item list in final fields.
 */
package norravio.android.delegate;

import java.util.List;

import norravio.android.model.SearchItemInfo;

public class SearchOptions {
    /**
     * Mode bits sit in the low two bits, so MODE_ALL is 1 | 2 = 3. The other flags use bits 8, 9
     * and 16 to 22; for example, MODE_FILES | FLAG_RECURSIVE = 2 | 65536 = 65538.
     */
    public static final int MODE_ALL = 1 | 1 << 1;
    public static final int MODE_DIRECTORIES = 1;
    public static final int MODE_FILES = 1 << 1;
    public static final int FLAG_LIMITED = 1 << 8;
    public static final int FLAG_SORTED = 1 << 9;
    public static final int FLAG_RECURSIVE = 1 << 16;
    public static final int FLAG_HIDDEN = 1 << 17;
    public static final int FLAG_CASE_SENSITIVE = 1 << 18;
    public static final int FLAG_SEARCH_CONTENT = 1 << 19;
    public static final int FLAG_EXACT = 1 << 20;
    public static final int FLAG_FUZZY = 1 << 21;
    public static final int FLAG_IGNORE_CASE = 1 << 22;
    public final int flags;
    public final List<SearchItemInfo> items;
    public final DataManager.SearchType type;

    public SearchOptions(int flags, DataManager.SearchType searchType, List<SearchItemInfo> items) {
        this.flags = flags;
        this.type = searchType;
        // The list is kept by reference, so later changes by the caller show through.
        this.items = items;
    }
}
