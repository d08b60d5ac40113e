/*
 * Simulates an upgrade. The test writes a bare version-1 database under the helper's file name
 * with a minimal sandbox table, then opens it through NorravioDBHelper. It checks that the
 * database reaches version 4, that sandbox gains the other_attr column, and that the unique index
 * on downloaded favourite files, which a fresh install has, now exists.
 */
package norravio.android.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// the helper needs only a Context, not NorravioAppContext
@Config(application = android.app.Application.class)
public class NorravioDBHelperTest {

    @Test
    public void aVersionOneDatabaseOpensAtVersionFour() {
        Application app = RuntimeEnvironment.getApplication();
        // a database left by version 1 of the app
        SQLiteDatabase old = app.openOrCreateDatabase("norravio.db", 0, null);
        // Only _id and name are created here, so any other column found below must come from the
        // helper's upgrade.
        old.execSQL("CREATE TABLE sandbox (_id INTEGER PRIMARY KEY, name TEXT)");
        // This stored version of 1 is what the helper sees as the old version when it opens the
        // file.
        old.setVersion(1);
        old.close();

        SQLiteDatabase db = new NorravioDBHelper(app).getWritableDatabase();

        assertEquals(4, db.getVersion());
        // LIMIT 0 returns no rows, only the column list, which is enough for getColumnIndex; -1
        // would mean the column is missing.
        Cursor c = db.rawQuery("SELECT * FROM sandbox LIMIT 0", null);
        try {
            assertTrue(c.getColumnIndex("other_attr") >= 0);
        } finally {
            c.close();
        }
        // the unique index a fresh install has, which DownloadedFavFileDAO.replace relies on
        c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'index' AND name = ?",
                new String[] {"downloaded_favorite_file_id_path_index"});
        try {
            // sqlite_master holds one row per named index, so a count of 1 means the index exists.
            assertEquals(1, c.getCount());
        } finally {
            c.close();
        }
        db.close();
    }
}
