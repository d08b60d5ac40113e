/*
 * Builds a table that turns each CacheType constant's ordinal into a case number from 1 to 4 so a
 * switch can branch on it. The table is filled once, when the class loads.
 */
package norravio.android.utils;

import norravio.android.cache.CacheType;

// Maps CacheType ordinals to switch case labels.
class CacheTypeMapping {
    /**
     * Sized to the current number of constants, so any constant not assigned below keeps 0 and
     * matches no case.
     */
    static final int[] $SwitchMap$norravio$android$cache$CacheType = new int[CacheType.values().length];

    static {
        // Each assignment has its own try, so a constant missing at run time skips only its own
        // entry.
        try {
            $SwitchMap$norravio$android$cache$CacheType[CacheType.ORIGINAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$norravio$android$cache$CacheType[CacheType.THUMB_CROP_MEDIUM.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$norravio$android$cache$CacheType[CacheType.THUMB_FIT_MEDIUM.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$norravio$android$cache$CacheType[CacheType.THUMB_FIT_LARGE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
