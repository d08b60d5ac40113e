/*
 * Lookup tables that turn enum constants into small case numbers for switch statements. Each array
 * is sized to its enum's values() count and indexed by a constant's ordinal. Slots hold numbers
 * from 1 upward in the order stored here, and any slot left unset stays 0. Each store sits in its
 * own try, so a constant missing at run time, which raises NoSuchFieldError, skips only that one
 * entry.
 */
package norravio.android;

import norravio.android.fragment.MoveObjectFragment;

class MoveResultSwitchMap {
    /**
     * Case numbers for MoveObjectTo.NewDirResult: SUCCESS 1, NO_NETWORK 2, AUTH_FAILED 3,
     * MALFORMED_NAME 4, PARENT_NOT_EXISTS 5, SANDBOX_DENIED 6.
     */
    static final int[] $SwitchMap$norravio$android$MoveObjectTo$NewDirResult;
    /**
     * Case numbers for MoveObjectFragment.MoveObjectResult, 1 through 9.
     */
    static final int[] $SwitchMap$norravio$android$fragment$MoveObjectFragment$MoveObjectResult;

    static {
        // Sizing by values().length keeps every ordinal a valid index. For example, if SUCCESS had
        // ordinal 0, slot 0 would hold 1.
        $SwitchMap$norravio$android$MoveObjectTo$NewDirResult = new int[MoveObjectTo.NewDirResult.values().length];
        try {
            // The error is swallowed so the class still initializes; the affected slot keeps 0, a
            // number no listed constant receives.
            $SwitchMap$norravio$android$MoveObjectTo$NewDirResult[MoveObjectTo.NewDirResult.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError ignore) {
            // ignore
        }
        try {
            $SwitchMap$norravio$android$MoveObjectTo$NewDirResult[MoveObjectTo.NewDirResult.NO_NETWORK.ordinal()] = 2;
        } catch (NoSuchFieldError ignore) {
            // ignore
        }
        try {
            $SwitchMap$norravio$android$MoveObjectTo$NewDirResult[MoveObjectTo.NewDirResult.AUTH_FAILED.ordinal()] = 3;
        } catch (NoSuchFieldError ignore) {
            // ignore
        }
        try {
            $SwitchMap$norravio$android$MoveObjectTo$NewDirResult[MoveObjectTo.NewDirResult.MALFORMED_NAME.ordinal()] = 4;
        } catch (NoSuchFieldError ignore) {
            // ignore
        }
        try {
            $SwitchMap$norravio$android$MoveObjectTo$NewDirResult[MoveObjectTo.NewDirResult.PARENT_NOT_EXISTS.ordinal()] = 5;
        } catch (NoSuchFieldError ignore) {
            // ignore
        }
        try {
            $SwitchMap$norravio$android$MoveObjectTo$NewDirResult[MoveObjectTo.NewDirResult.SANDBOX_DENIED.ordinal()] = 6;
        } catch (NoSuchFieldError ignore) {
            // ignore
        }
        // Second table, same pattern. If the enum had more than the nine constants stored here,
        // the extra slots would stay 0.
        $SwitchMap$norravio$android$fragment$MoveObjectFragment$MoveObjectResult = new int[MoveObjectFragment.MoveObjectResult.values().length];
        try {
            $SwitchMap$norravio$android$fragment$MoveObjectFragment$MoveObjectResult[MoveObjectFragment.MoveObjectResult.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError ignore) {
            // ignore
        }
        try {
            $SwitchMap$norravio$android$fragment$MoveObjectFragment$MoveObjectResult[MoveObjectFragment.MoveObjectResult.NO_NETWORK.ordinal()] = 2;
        } catch (NoSuchFieldError ignore) {
            // ignore
        }
        try {
            $SwitchMap$norravio$android$fragment$MoveObjectFragment$MoveObjectResult[MoveObjectFragment.MoveObjectResult.AUTH_FAILED.ordinal()] = 3;
        } catch (NoSuchFieldError ignore) {
            // ignore
        }
        try {
            $SwitchMap$norravio$android$fragment$MoveObjectFragment$MoveObjectResult[MoveObjectFragment.MoveObjectResult.DUPLICATE_NAME.ordinal()] = 4;
        } catch (NoSuchFieldError ignore) {
            // ignore
        }
        try {
            $SwitchMap$norravio$android$fragment$MoveObjectFragment$MoveObjectResult[MoveObjectFragment.MoveObjectResult.TOO_MANY_OBJECTS.ordinal()] = 5;
        } catch (NoSuchFieldError ignore) {
            // ignore
        }
        try {
            $SwitchMap$norravio$android$fragment$MoveObjectFragment$MoveObjectResult[MoveObjectFragment.MoveObjectResult.OBJECT_NOT_FOUND.ordinal()] = 6;
        } catch (NoSuchFieldError ignore) {
            // ignore
        }
        try {
            $SwitchMap$norravio$android$fragment$MoveObjectFragment$MoveObjectResult[MoveObjectFragment.MoveObjectResult.STORAGE_SPACE_EXHAUSTED.ordinal()] = 7;
        } catch (NoSuchFieldError ignore) {
            // ignore
        }
        try {
            $SwitchMap$norravio$android$fragment$MoveObjectFragment$MoveObjectResult[MoveObjectFragment.MoveObjectResult.UNKNOWN_ERROR.ordinal()] = 8;
        } catch (NoSuchFieldError ignore) {
            // ignore
        }
        try {
            // Numbers follow the order of these stores, not the ordinals, so TOO_MANY_FILES gets 9
            // whatever its ordinal is.
            $SwitchMap$norravio$android$fragment$MoveObjectFragment$MoveObjectResult[MoveObjectFragment.MoveObjectResult.TOO_MANY_FILES.ordinal()] = 9;
        } catch (NoSuchFieldError ignore) {
            // ignore
        }
    }
}
