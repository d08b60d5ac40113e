package norravio.android.utils;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;
import norravio.android.v2.util.FileExtensionSets;

/**
 * The object helpers under the name the v2 screens use: SyncUtils' sync, removal and file kinds, plus the
 * path label and the kinds that decide how a document is opened.
 */
public final class ObjectUtils extends SyncUtils {

    private ObjectUtils() {
    }

    /**
     * Drops the object's rows (a folder's whole tree) and, under a favorite, its kept copies; done with
     * NorravioObjectDAO's queries, as SyncUtils' own goes through ObjectDao's hidden ones.
     */
    public static void removeObject(SQLiteDatabase db, NorravioObject object, boolean isUnderFavorite) {
        NorravioObjectUtils.deleteStaledObject(db, object, isUnderFavorite);
    }

    /** "sandbox name + path" of the object. */
    public static String describePath(NorravioObject object) {
        return getFullPathLabel(object);
    }

    public static boolean isDocumentFile(NorravioFile file) {
        String extension = file.getPath().getFileExtension();
        return !TextUtils.isEmpty(extension) && FileExtensionSets.isDocumentExtension(extension.toLowerCase());
    }

    /** A document the app shows itself: a PDF, a text file or an office file. */
    public static boolean isPreviewable(NorravioFile file) {
        String extension = file.getPath().getFileExtension();
        if (TextUtils.isEmpty(extension)) {
            return false;
        }
        extension = extension.toLowerCase();
        return FileExtensionSets.isPdfExtension(extension) || isTextFile(file) || isOfficeFile(file);
    }
}
