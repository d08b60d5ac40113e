/*
 * Maps each DeleteObjectTaskResult constant's ordinal to a fixed case number from 1 to 6, so a
 * switch over a delete result can branch on stable ints.
 */
package norravio.android;

class DeleteTaskResultSwitchMap {
  /**
   * Sized from the enum's constant count at class load; any slot not assigned below stays 0, which
   * matches no case.
   */
  static final int[] $SwitchMap$norravio$android$NorravioExplorer$DeleteObjectTaskResult = new int[NorravioExplorer.DeleteObjectTaskResult.values().length];

  static {
    // Each assignment has its own guard, so a constant absent from the enum at run time raises a
    // NoSuchFieldError that is dropped and the remaining entries are still filled.
    try {
      $SwitchMap$norravio$android$NorravioExplorer$DeleteObjectTaskResult[NorravioExplorer.DeleteObjectTaskResult.RESULT_SUCCESS.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$norravio$android$NorravioExplorer$DeleteObjectTaskResult[NorravioExplorer.DeleteObjectTaskResult.RESULT_NO_NETWORK.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$norravio$android$NorravioExplorer$DeleteObjectTaskResult[NorravioExplorer.DeleteObjectTaskResult.RESULT_AUTH_FAILED.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$norravio$android$NorravioExplorer$DeleteObjectTaskResult[NorravioExplorer.DeleteObjectTaskResult.RESULT_SANDBOX_DENIED.ordinal()] = 4;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$norravio$android$NorravioExplorer$DeleteObjectTaskResult[NorravioExplorer.DeleteObjectTaskResult.RESULT_PARENT_NOT_EXISTS.ordinal()] = 5;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$norravio$android$NorravioExplorer$DeleteObjectTaskResult[NorravioExplorer.DeleteObjectTaskResult.RESULT_FILE_BEING_LOCKED.ordinal()] = 6;
    } catch (NoSuchFieldError e) {
    }
  }
}
