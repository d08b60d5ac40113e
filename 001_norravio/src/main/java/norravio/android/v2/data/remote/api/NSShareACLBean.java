package norravio.android.v2.data.remote.api;

import java.util.List;
import java.util.Map;

import norravio.android.v2.constants.Codes;
import norravio.android.v2.util.ResultCodeValidator;

public class NSShareACLBean {
    public Map<String, Integer> users;
    public Integer signed = Codes.stateNone;
    public Integer anonymous = Codes.stateNone;
    public List<GroupItemBean> groups;
    public Map<String, String> userNicks;

    public NSShareACLBean() {
    }

    public NSShareACLBean(final Integer anonymous, final Integer signed, final Map<String, Integer> users,
                          final Map<String, String> userNicks, final List<GroupItemBean> groups) {
        this.anonymous = ResultCodeValidator.validateResultCode(anonymous);
        this.signed = ResultCodeValidator.validateResultCode(signed);
        this.users = users;
        this.userNicks = userNicks;
        this.groups = groups;
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decode(Object s) {
        return (String) s;
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String unscramble(Object s) {
        return (String) s;
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decodeString(Object s) {
        return (String) s;
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decodeText(Object s) {
        return (String) s;
    }
}
