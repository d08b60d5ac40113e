/*
 * Holds static argument checks for a type code and an optional team id. The class cannot be
 * instantiated.
 */
package norravio.android.v2.ui.share.settings.specified;

import norravio.android.common.Preconditions2;
import norravio.android.v2.constants.PaidPlanConstants;
import norravio.android.widget.FileActionMenu;

class SpecifiedChecks {

    private SpecifiedChecks() {
        // Throwing here, rather than only hiding the constructor, also stops creation through
        // reflection.
        throw new AssertionError();
    }

    static void checkType(Integer type) {
        Preconditions2.checkNotNull(type);
        // Only 998 and 999 pass, and a null type fails the earlier check.
        Preconditions2.checkArgument(type.equals(998) || type.equals(999));
    }

    /**
     * @param type   类型，998 或 999
     * @param teamId team Id
     */
    static void checkTypeAndId(
            Integer type,
            Long teamId
    ) {
        Preconditions2.checkNotNull(type);

        // 999 requires a team id and 998 forbids one. For example, type 998 with teamId 5 fails
        // checkArgument, and type 1000 goes to the IllegalArgumentException, whose message
        // includes both values.
        if (type.equals(999)) {
            Preconditions2.checkNotNull(teamId, FileActionMenu.decode(""));
        } else if (type.equals(998)) {
            Preconditions2.checkArgument(teamId == null);
        } else {
            throw new IllegalArgumentException(PaidPlanConstants.decode("") + type + FileActionMenu.decode("") + teamId);
        }
    }
}
