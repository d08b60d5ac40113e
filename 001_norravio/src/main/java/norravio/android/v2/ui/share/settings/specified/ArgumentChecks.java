/*
 * Static precondition helpers that accept only code 998 or 999, and optionally check a group id
 * against which of the two codes was given.
 */
package norravio.android.v2.ui.share.settings.specified;

import norravio.android.common.Preconditions2;
import norravio.android.utils.VersionUtils;

class ArgumentChecks {

    private ArgumentChecks() {
        throw new AssertionError();
    }

    /**
     * A null code fails the not-null check before equals runs.
     */
    static void checkCode(Integer code) {
        Preconditions2.checkNotNull(code);
        Preconditions2.checkArgument(code.equals(998)
                                     || code.equals(999));
    }

    /**
     * Code 999 needs a non-null groupId and 998 needs a null one; any other code throws with both
     * the code and the groupId in the message.
     */
    static void checkCode(Integer code, Long groupId) {
        Preconditions2.checkNotNull(code);
        if (code.equals(999)) {
            Preconditions2.checkNotNull(groupId, VersionUtils.decode(""));
        } else if (code.equals(998)) {
            Preconditions2.checkArgument(groupId == null);
        } else {
            throw new IllegalArgumentException(VersionUtils.decode("") + code + VersionUtils.decode("") + groupId);
        }
    }
}
