package norravio.android.common;

/**
 * Who may open a published link: anyone, any signed-in user, or only the authorized users and groups.
 */
public enum ACL {
    PUBLIC(0), SIGNIN_USER(1), AUTHORIZED(2);

    private final int id;

    ACL(int id) {
        this.id = id;
    }

    public int getID() {
        return id;
    }

    public static ACL fromID(int id) {
        for (ACL acl : values()) {
            if (acl.id == id) {
                return acl;
            }
        }
        throw new IllegalArgumentException("unknown acl id " + id);
    }
}
