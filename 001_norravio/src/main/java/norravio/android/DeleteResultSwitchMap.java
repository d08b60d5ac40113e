/*
 * Builds a table that maps each DeleteObjectTaskResult constant's ordinal to a small case number
 * from 1 to 6. Code can then switch on that number instead of on the enum.
 */
package norravio.android;

class DeleteResultSwitchMap {

    static final int[] switchMap;

    static {
        // The array is sized to the enum, so any constant not assigned below keeps the default 0.
        switchMap = new int[NorravioExplorer.DeleteObjectTaskResult.values().length];
        // Each assignment sits in its own guard. If a constant is missing at run time, only that
        // slot stays 0 and class initialisation still completes.
        try {
            switchMap[NorravioExplorer.DeleteObjectTaskResult.RESULT_SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            switchMap[NorravioExplorer.DeleteObjectTaskResult.RESULT_NO_NETWORK.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            switchMap[NorravioExplorer.DeleteObjectTaskResult.RESULT_AUTH_FAILED.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
        try {
            switchMap[NorravioExplorer.DeleteObjectTaskResult.RESULT_SANDBOX_DENIED.ordinal()] = 4;
        } catch (NoSuchFieldError e4) {
        }
        try {
            switchMap[NorravioExplorer.DeleteObjectTaskResult.RESULT_PARENT_NOT_EXISTS.ordinal()] = 5;
        } catch (NoSuchFieldError e5) {
        }
        try {
            switchMap[NorravioExplorer.DeleteObjectTaskResult.RESULT_FILE_BEING_LOCKED.ordinal()] = 6;
        } catch (NoSuchFieldError e6) {
        }
    }
}
