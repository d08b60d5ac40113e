/*
 * Maps the ordinal of each DeleteObjectsResultEnum constant to a small case number from 1 to 5, so
 * results can be switched on by index.
 */
package norravio.android.fragment;

class DeleteObjectsResultSwitchMap {
    /**
     * The array is sized by values().length, so every constant has a slot; a slot that is not
     * assigned below keeps 0.
     */
    static final int[] $SwitchMap$norravio$android$fragment$DeleteObjectsFragment$DeleteObjectsResultEnum =
            new int[DeleteObjectsAsyncTaskFragment.DeleteObjectsResultEnum.values().length];

    static {
        // Each assignment has its own try, so a NoSuchFieldError for one missing constant leaves
        // only that slot at 0 and the others still filled; for example, the slot at
        // RESULT_AUTH_FAILED's ordinal gets 4.
        try {
            $SwitchMap$norravio$android$fragment$DeleteObjectsFragment$DeleteObjectsResultEnum[DeleteObjectsAsyncTaskFragment.DeleteObjectsResultEnum.RESULT_SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$norravio$android$fragment$DeleteObjectsFragment$DeleteObjectsResultEnum[DeleteObjectsAsyncTaskFragment.DeleteObjectsResultEnum.RESULT_NO_NETWORK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$norravio$android$fragment$DeleteObjectsFragment$DeleteObjectsResultEnum[DeleteObjectsAsyncTaskFragment.DeleteObjectsResultEnum.RESULT_PARENT_NOT_EXISTS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$norravio$android$fragment$DeleteObjectsFragment$DeleteObjectsResultEnum[DeleteObjectsAsyncTaskFragment.DeleteObjectsResultEnum.RESULT_AUTH_FAILED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$norravio$android$fragment$DeleteObjectsFragment$DeleteObjectsResultEnum[DeleteObjectsAsyncTaskFragment.DeleteObjectsResultEnum.RESULT_SANDBOX_DENIED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
