/*
 * Stores and reads NorravioImage records for album backup in one SQLite table, using the database
 * held by AppSession. Writes go through toContentValues, which maps each image field to a named
 * column. Reads go through readImage, which rebuilds an image by column position, so the order of
 * COLUMNS has to match the indexes readImage uses. The single-row lookups return null when nothing
 * matches and close their cursor in a finally block. getAllImages hands back whatever rows it
 * managed to collect. Writes use replace, so a new row takes the place of any row it conflicts
 * with.
 */
package norravio.android.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import norravio.android.AppSession;
import norravio.android.common.Preconditions2;
import norravio.android.utils.ProcessHelper;
import norravio.android.v2.data.NorravioImage;
import norravio.android.v2.data.NorravioMedia;

/**
 * 图片备份数据表
 */
public class AlbumBackupDao {

    static final String                    TABLE_ALBUM_BACKUP       = "album_backup_dao";

    static final String                    KEY_NAME                 = "name";

    static final String                    KEY_FILE_PATH            = "filePath";

    static final String                    KEY_ADDED_DATE           = "addedDate";

    static final String                    KEY_MODIFIED_DATE        = "modifiedDate";

    static final String                    KEY_TAKEN_DATE           = "takenDate";

    static final String                    KEY_SIZE                 = "size";

    static final String                    KEY_MIME_TYPE            = "mimeType";

    static final String                    KEY_NS_THUMBNAIL_ID      = "nsThumbnailId";

    static final String                    KEY_IS_UPLOADED          = "isUploaded";

    /**
     * readImage reads these by position, from 0 (file path) to 8 (uploaded flag), and passes the
     * first seven to the NorravioImage constructor in this same order. If you reorder this array,
     * change readImage to match.
     */
    private final static String            COLUMNS[]                = new String[] {
            KEY_FILE_PATH,
            KEY_ADDED_DATE,
            KEY_MODIFIED_DATE,
            KEY_NAME,
            KEY_MIME_TYPE,
            KEY_SIZE,
            KEY_TAKEN_DATE,
            KEY_NS_THUMBNAIL_ID,
            KEY_IS_UPLOADED
    };

    /**
     * 将数据描述写进content values
     * 
     * @param i 待存入数据的Image对象
     * @return ContentValues表示的数据描述
     */
    private static ContentValues toContentValues(NorravioImage i) {
        ContentValues values = new ContentValues();
        values.put(KEY_FILE_PATH, i.getFilePath());
        values.put(KEY_ADDED_DATE, i.getAddedDate());
        values.put(KEY_MODIFIED_DATE, i.getModifiedDate());
        values.put(KEY_NAME, i.getName());
        values.put(KEY_MIME_TYPE, i.getMimeType());
        values.put(KEY_SIZE, i.getSize());
        values.put(KEY_TAKEN_DATE, i.getTakenDate());
        values.put(KEY_NS_THUMBNAIL_ID, i.getNsThumbnailId());
        // SQLite stores the boolean as 1 or 0, and readImage turns it back into true only when it
        // reads exactly 1.
        values.put(KEY_IS_UPLOADED, i.isUploaded());
        return values;
    }

    public static SQLiteDatabase getDatabase() {
        return AppSession.getInstance().getDatabase();
    }

    /**
     * 插入或替换一条Album Backup图片信息数据
     * 
     * @param image
     */
    public static void insertImage(NorravioImage image) {
        // replaceOrThrow deletes any existing row that conflicts on a unique or primary key (if
        // the table defines one) and then inserts this one. It throws SQLException if the insert
        // still fails.
        getDatabase().replaceOrThrow(TABLE_ALBUM_BACKUP, null, toContentValues(image));
    }

    /**
     * 根据filePath向数据库查询一条数据
     * 
     * @param filePath
     * @return 当前Path查询的结果
     */
    public static NorravioImage getImageByPath(String filePath) {
        // filePath is bound as the only selection argument, and the columns come back in COLUMNS
        // order so that readImage can read them by index.
        Cursor cursor = getDatabase().query(
                TABLE_ALBUM_BACKUP,
                COLUMNS,
                ProcessHelper.decodeString(""),
                new String[] {
                        filePath
                },
                null, null, null);
        try {
            // Only the first matching row is read; any further matches are ignored.
            if (cursor.moveToFirst()) {
                return readImage(cursor);
            } else {
                return null;
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * 根据ID向数据库查询一条数据
     * 
     * @param id
     * @return 当前ID查询的结果
     */
    public static NorravioImage getImageById(long id) {
        // The id is bound as its decimal text, for example 42 becomes "42".
        Cursor cursor = getDatabase().query(TABLE_ALBUM_BACKUP, COLUMNS,
                Preconditions2.unscramble(""), new String[] {
                    Long.toString(id)
                }, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                return readImage(cursor);
            } else {
                return null;
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * 查询所有图片数据
     * 
     * @return 所有图片数据
     */
    public static List<NorravioImage> getAllImages() {
        List<NorravioImage> images = new ArrayList<>();
        try {
            // If anything throws, the stack trace is printed and the list collected so far is
            // returned. A caller therefore gets an empty list both for an empty table and for a
            // failed query.
            Cursor cursor = getDatabase().rawQuery(
                    Preconditions2.unscramble(""),
                    null);
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    images.add(readImage(cursor));
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return images;
    }

    /**
     * 更新所有图片数据
     */
    public static void replaceAllImages(List<NorravioMedia> images) {
        // Items that are not NorravioImage are skipped. Each image is written with replace, so
        // rows for images missing from the list stay in the table, and no transaction groups these
        // writes.
        for (int i = 0; i < images.size(); i++) {
            NorravioMedia media = images.get(i);
            if (media instanceof NorravioImage) {
                getDatabase().replaceOrThrow(TABLE_ALBUM_BACKUP, null,
                        toContentValues((NorravioImage) media));
            }
        }
    }

    public static void clearImages() {
        // A null where clause deletes every row in the table.
        getDatabase().delete(TABLE_ALBUM_BACKUP, null, null);
    }

    /**
     * Column indexes follow COLUMNS. The uploaded flag is true only when the stored int equals 1.
     */
    private static NorravioImage readImage(Cursor cursor) {
        NorravioImage image = new NorravioImage(
                cursor.getString(0),
                cursor.getLong(1),
                cursor.getLong(2),
                cursor.getString(3),
                cursor.getString(4),
                cursor.getLong(5),
                cursor.getLong(6));
        image.setNsThumbnailId(cursor.getString(7));
        image.setUploaded(cursor.getInt(8) == 1);
        return image;
    }

}
