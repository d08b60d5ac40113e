/*
 * Holds the PermissionLabels instance passed to its private constructor, next to private int
 * constants 0, 1, 2, 4 and 8.
 */
package norravio.android.utils;

class FlagConstants {
    private static final int MODE_ZERO = 0;
    private static final int MODE_ONE = 1;
    private static final int MODE_TWO = 2;
    private static final int MODE_FOUR = 4;
    private static final int MODE_EIGHT = 8;

    private FlagConstants(PermissionLabels owner) {
        this.owner = owner;
    }

    final PermissionLabels owner;

}
