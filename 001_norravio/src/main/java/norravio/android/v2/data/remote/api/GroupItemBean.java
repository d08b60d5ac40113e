package norravio.android.v2.data.remote.api;

public class GroupItemBean {
    /** A team group on a sandbox's access list: the group's id, its right there, its name. */
    public long id;
    public int right;
    public String name;

    public GroupItemBean() {
    }

    public GroupItemBean(long id, int right, String name) {
        this.id = id;
        this.right = right;
        this.name = name;
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String separator(Object s) {
        return (String) s;
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decodeString(Object s) {
        return (String) s;
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decode(Object s) {
        return (String) s;
    }
}
