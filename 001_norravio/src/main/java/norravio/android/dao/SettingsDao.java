package norravio.android.dao;

/**
 * The stored settings under the name some callers use; the work is SystemPropertyDao's.
 */
public final class SettingsDao {

    private SettingsDao() {
    }

    /** The value stored under key, or null. */
    public static String getValue(String key) {
        return SystemPropertyDao.getValueByKey(key);
    }

    public static String get(String key) {
        return getValue(key);
    }

    public static void put(AccountCredentials entry) {
        SystemPropertyDao.saveProperty(entry);
    }

    public static void save(AccountCredentials entry) {
        SystemPropertyDao.saveProperty(entry);
    }

    public static void remove(String key) {
        SystemPropertyDao.deleteByKey(key);
    }

    public static void delete(String key) {
        SystemPropertyDao.deleteByKey(key);
    }
}
