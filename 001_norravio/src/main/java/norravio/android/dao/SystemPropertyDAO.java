package norravio.android.dao;

import android.database.sqlite.SQLiteDatabase;

import norravio.android.NorravioGlobalHelper;

/**
 * The system-property table under the name the older callers use; the work is SystemPropertyDao's.
 */
public final class SystemPropertyDAO {

    private SystemPropertyDAO() {
    }

    public static void save(AccountCredentials property) {
        SystemPropertyDao.saveProperty(property);
    }

    public static void replace(SystemProperty property) {
        SystemPropertyDao.replaceProperty(property);
    }

    public static void delete(String key) {
        SystemPropertyDao.deleteByKey(key);
    }

    public static void deleteAll() {
        SystemPropertyDao.deleteAll();
    }

    public static String getStringPropertyFromDB(SQLiteDatabase db, String key) {
        return SystemPropertyDao.getStringValue(db, key);
    }

    /** Read from the global helper's database, which the start opens before the session's. */
    public static String getStringPropertyFromDB(String key) {
        return SystemPropertyDao.getStringValue(NorravioGlobalHelper.instance().getDB(), key);
    }
}
