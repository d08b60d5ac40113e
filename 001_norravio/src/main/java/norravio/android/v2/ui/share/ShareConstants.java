/*
 * Constants for the share screens: a request code, string keys, codes for the default, user-limit
 * and group-limit cases, -1 for an absent value, and a default id taken from DefaultValues.
 */
package norravio.android.v2.ui.share;

import norravio.android.v2.constants.DefaultValues;

public interface ShareConstants {
    int SHARE_REQUEST_CODE = 222;

    String SPECIFIED_USERS_KEY = "specified_users";
    String GROUPS_KEY = "groups";
    String ACL_LIST_KEY = "aclist";
    String EMPTY_STRING = "";

    int NO_VALUE = -1;

    int DEFAULT_CODE = 11;
    int USER_LIMIT_CODE = 999;
    int GROUP_LIMIT_CODE = 998;

    long DEFAULT_ID = DefaultValues.zeroLong;
}
