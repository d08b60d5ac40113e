package norravio.android.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The local database: created with its schema on first use, then read and written by the DAOs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseHelperTest {

    private SQLiteDatabase open() {
        return DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    @Test
    public void firstUseCreatesTheSchema() {
        SQLiteDatabase db = open();
        for (String table : new String[]{"sandbox", "obj_metadata", "obj_cache", "trans_task", "sys_property",
                "favorites", "counter"}) {
            Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
                    new String[]{table});
            try {
                assertTrue(table, c.moveToFirst());
            } finally {
                c.close();
            }
        }
    }

    @Test
    public void propertiesAreReplacedByKey() {
        SQLiteDatabase db = open();
        assertNull(SystemPropertyDao.getStringValue(db, "server_uri"));
        SystemPropertyDao.replaceProperty(db, new SystemProperty("server_uri", "http://127.0.0.1:1"));
        SystemPropertyDao.replaceProperty(db, new SystemProperty("server_uri", "http://127.0.0.1:2"));
        assertEquals("http://127.0.0.1:2", SystemPropertyDao.getStringValue(db, "server_uri"));
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM sys_property WHERE key = ?", new String[]{"server_uri"});
        try {
            c.moveToFirst();
            assertEquals(1, c.getInt(0));
        } finally {
            c.close();
        }
    }
}
