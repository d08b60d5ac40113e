/*
 * Sets out the app's folders on external storage and the file helpers that work in them. The
 * static block fixes every path under "Android/data/norravio.android", with objectcache, tmp and
 * transport nested in the cache folder. initDirs must run before anything writes there: it creates
 * missing folders, puts a ".nomedia" file in new files, thumbs and cache folders, and empties tmp.
 * Transport files get unique names, and move and copy go through forcePrepareFileSlot, which
 * clears the target first. The rest handles recursive deletion, name parsing, descendant path
 * checks and storage size queries.
 */
package norravio.android.utils;

import android.annotation.TargetApi;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import norravio.android.common.NorravioPath;
import norravio.android.common.Preconditions;
import norravio.android.common.exceptions.FatalException;
import norravio.android.dao.NSSandbox;

public class DirectoryUtils {
    /**
     * Paths relative to the external storage root; files and thumbs each hold one subfolder per
     * sandbox.
     */
    private static final String APPFILES_DIR_NAME = "Android/data/norravio.android/files";
    private static final String APPTHUMBS_DIR_NAME = "Android/data/norravio.android/thumbs";
    private static final String APPCACHE_DIR_NAME = "Android/data/norravio.android/cache";
    private static final String APPCAMPAIGNS_DIR_NAME = "Android/data/norravio.android/campaigns";

    public static final File EXTERNAL_STORAGE_DIR;
    public static final File NORRAVIO_APP_FILES_DIR;
    public static final File NORRAVIO_APP_THUMBS_DIR;
    private static final File NORRAVIO_APP_CACHE_DIR;
    public static final File NORRAVIO_APP_CAMPAIGNS_DIR;
    public static final File NORRAVIO_OBJECTCACHE_DIR;
    public static final File NORRAVIO_TMP_DIR;
    public static final File NORRAVIO_TRANSPORT_DIR;

    static {
        // Resolved once at class load, so every path below is fixed for the life of the process.
        EXTERNAL_STORAGE_DIR = Environment.getExternalStorageDirectory();
        NORRAVIO_APP_FILES_DIR = new File(EXTERNAL_STORAGE_DIR, APPFILES_DIR_NAME);
        NORRAVIO_APP_THUMBS_DIR = new File(EXTERNAL_STORAGE_DIR, APPTHUMBS_DIR_NAME);
        NORRAVIO_APP_CACHE_DIR = new File(EXTERNAL_STORAGE_DIR, APPCACHE_DIR_NAME);
        NORRAVIO_APP_CAMPAIGNS_DIR = new File(EXTERNAL_STORAGE_DIR, APPCAMPAIGNS_DIR_NAME);
        NORRAVIO_OBJECTCACHE_DIR = new File(NORRAVIO_APP_CACHE_DIR, "objectcache");
        NORRAVIO_TMP_DIR = new File(NORRAVIO_APP_CACHE_DIR, "tmp");
        NORRAVIO_TRANSPORT_DIR = new File(NORRAVIO_APP_CACHE_DIR, "transport");
    }

    /**
     * Shared formatter with one-second resolution; SimpleDateFormat is not thread-safe, so
     * generateTransportFile locks on it while formatting.
     */
    private static final SimpleDateFormat defaultNameDateFormat =
            new SimpleDateFormat("yy-MM-dd-HH-mm-ss", Locale.getDefault());

    /**
     * Thumbnail name prefixes; each ends with a dot.
     */
    public static final String THUMBNAIL_CROP_MEDIUM = "200x200_crop.";
    public static final String THUMBNAIL_FIT_MEDIUM = "1024x1024_fit.";

    /**
     * Builds a name from the current time, plus "." and the extension unless the extension is null
     * or empty. If that file exists, it moves one second ahead and tries again, e.g. a taken name
     * for 10:00:00 leads to 10:00:01. Only existence is checked; the file is not created.
     */
    public static File generateTransportFile(String extension) {
        synchronized (defaultNameDateFormat) {
            Date d = new Date();
            for(;;) {
                String name;
                if (TextUtils.isEmpty(extension)) {
                    name = defaultNameDateFormat.format(d);
                } else {
                    name = defaultNameDateFormat.format(d) + "." + extension;
                }
                File f = new File(NORRAVIO_TRANSPORT_DIR, name);
                if (!f.exists()) {
                    return f;
                } else {
                    d = new Date(d.getTime() + 1000);
                }
            }
        }
    }

    /**
     * True only for direct children of the transport folder, compared by File path equality;
     * deeper files give false.
     */
    public static boolean isTransportFile(File f) {
        return f.getParentFile().equals(NORRAVIO_TRANSPORT_DIR);
    }

    public static File getFilesSpecSndDir(NSSandbox sndbox) {
        return new File(NORRAVIO_APP_FILES_DIR,
                        StringUtils.obfuscateSandboxId(sndbox.getSandboxId()));
    }

    public static File getThumbnailsSpecSndDir(NSSandbox sndbox) {
        return new File(NORRAVIO_APP_THUMBS_DIR,
                        StringUtils.obfuscateSandboxId(sndbox.getSandboxId()));
    }

    /**
     * The path's norravio path is resolved inside that sandbox's files subfolder.
     */
    public static File getFavLocalPath(NorravioPath path) {
        return new File(getFilesSpecSndDir(path.getSandbox()),
                    path.getNorravioPath());
    }

    /**
     * Copy a file to a temporary file for transporting
     * @param src source file
     * @return temporary file
     */
    public static File copyFileForTransport(File src) {
        try {
            // createTempFile makes the name unique. The extension is passed as the suffix with
            // a leading dot, and a null extension makes createTempFile use ".tmp". IOException is
            // rethrown as unchecked FatalException.
            String ext = getFileExtension(src.getName());
            File transFile = File.createTempFile(
                    "Trans-",
                    ext == null ? null : "." + ext,
                    NORRAVIO_TRANSPORT_DIR
            );
            // createTempFile has already made an empty file here; forceCopyFile deletes it through
            // forcePrepareFileSlot and then copies into that name.
            forceCopyFile(src, transFile);
            return transFile;
        } catch (IOException e) {
            throw new FatalException("Can not copy file: ", e);
        }
    }

    /**
     * Created in the tmp folder, which initDirs empties on its next run. The suffix "dat" has no
     * leading dot, so names end directly in "dat".
     */
    public static File createDownloadTmp() {
        try {
            return File.createTempFile(
                    "Download",
                    "dat",
                    NORRAVIO_TMP_DIR
            );
        } catch (IOException e) {
            throw new FatalException(e);
        }
    }

    /**
     * Each folder is created only when missing, and any failure throws FatalException. ".nomedia"
     * is written only into a folder this call has just made.
     */
    public static void initDirs() {
        if (!NORRAVIO_APP_FILES_DIR.isDirectory()) {
            if (!NORRAVIO_APP_FILES_DIR.mkdirs()) {
                throw new FatalException("Can not create the norravio app files dir on " +
                        NORRAVIO_APP_FILES_DIR);
            }

            // ".nomedia" is the Android convention that keeps the media scanner out of this
            // folder.
            File nomedia = new File(NORRAVIO_APP_FILES_DIR, ".nomedia");
            try {
                nomedia.createNewFile();
            } catch (IOException e) {
                throw new FatalException("Why parent directory not exist?");
            }
        }

        if (!NORRAVIO_APP_THUMBS_DIR.isDirectory()) {
            if (!NORRAVIO_APP_THUMBS_DIR.mkdirs()) {
                throw new FatalException("Can not create the norravio app thumbs dir on " +
                        NORRAVIO_APP_THUMBS_DIR);
            }

            File nomedia = new File(NORRAVIO_APP_THUMBS_DIR, ".nomedia");
            try {
                nomedia.createNewFile();
            } catch (IOException e) {
                throw new FatalException("Why parent directory not exist?");
            }
        }

        if (!NORRAVIO_APP_CACHE_DIR.isDirectory()) {
            if (!NORRAVIO_APP_CACHE_DIR.mkdirs()) {
                throw new FatalException(
                        "Can not create the norravio app cache dir on " +
                        NORRAVIO_APP_CACHE_DIR);
            }

            File nomedia = new File(NORRAVIO_APP_CACHE_DIR, ".nomedia");
            try {
                nomedia.createNewFile();
            } catch (IOException e) {
                throw new FatalException("Why parent directory not exist?");
            }
        }

        if (!NORRAVIO_APP_CAMPAIGNS_DIR.isDirectory()) {
            if (!NORRAVIO_APP_CAMPAIGNS_DIR.mkdirs()) {
                throw new FatalException(
                        "Can not create the norravio app cache dir on " +
                                NORRAVIO_APP_CAMPAIGNS_DIR);
            }
        }


        // Short-circuit: mkdirs runs only when the path is not already a directory.
        if (!NORRAVIO_OBJECTCACHE_DIR.isDirectory() && !NORRAVIO_OBJECTCACHE_DIR.mkdirs()) {
            throw new FatalException(
                    "Can not create the norravio object cache dir on " +
                    NORRAVIO_OBJECTCACHE_DIR);
        }

        if (!NORRAVIO_TMP_DIR.isDirectory()) {
            if (!NORRAVIO_TMP_DIR.mkdirs()) {
                throw new FatalException(
                        "Can not create the norravio tmp dir on " +
                        NORRAVIO_TMP_DIR);
            }
        } else {
            try {
                // An existing tmp folder is emptied so temporary downloads from an earlier run do
                // not pile up.
                deleteDirectoryContents(NORRAVIO_TMP_DIR);
            } catch (IOException e) {
                throw new FatalException(
                        "Can not purge the temporary directory " +
                        NORRAVIO_TMP_DIR, e);
            }
        }
        if (!NORRAVIO_TRANSPORT_DIR.isDirectory() && !NORRAVIO_TRANSPORT_DIR.mkdirs()) {
            throw new FatalException(
                    "Can not create the norravio transport dir on " +
                    NORRAVIO_TRANSPORT_DIR);
        }
    }

    /**
     * renameTo reports failure by returning false, not by throwing, so the result is checked; the
     * message adds the source length and the target's existence and writability.
     */
    public static void forceMoveFile(File from, File to) throws FatalException {
        File parent = forcePrepareFileSlot(to);
        if (!from.renameTo(to)) {
            throw new FatalException(
                    "Failed to move file from " +
                    from.getAbsolutePath() + " to " +
                    parent.getAbsolutePath() +
                    ", from.length=" + from.length() +
                    ", to.exists=" + to.exists() +
                    ", to.canWrite=" + to.canWrite());
        }
    }

    public static void forceCopyFile(File from, File to) {
        // The target slot is cleared first so the copy does not mix with old content.
        File parent = forcePrepareFileSlot(to);
        try {
            copyFile(from, to);
        } catch (IOException e) {
            throw new FatalException("Failed to copy file from " +
                    from.getAbsolutePath() + " to " +
                    parent.getAbsolutePath());
        }
    }

    /**
     * If the parent is missing it is created (the result is not checked), and there is nothing to
     * delete. Otherwise an existing target is deleted, and a failed delete throws. The parent is
     * returned for callers' error messages.
     */
    public static File forcePrepareFileSlot(File to) {
        File parent = to.getParentFile();
        if (!parent.isDirectory()) {
            parent.mkdirs();
        } else {
            if (to.exists() && !to.delete()) {
                throw new FatalException("Can not overwrite the file " + to);
            }
        }
        return parent;
    }

    /**
     * FileOutputStream truncates the destination, and one transferFrom call copies source.size()
     * bytes from position 0. Both channels are closed in the finally block whether or not the copy
     * fails.
     */
    public static void copyFile(File sourceFile, File destFile) throws IOException {
        if (!destFile.exists()) {
            destFile.createNewFile();
        }

        FileChannel source = null;
        FileChannel destination = null;

        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            destination.transferFrom(source, 0, source.size());
        } finally {
            IOUtils.closeQuietly(source);
            IOUtils.closeQuietly(destination);
        }
    }

    /**
     * Returns a tenth of the total external storage. Example: 4096-byte blocks × 2,621,440 blocks
     * = 10,737,418,240 bytes, giving 1,073,741,824. Before API 18 the cast to long comes before
     * the multiply to avoid int overflow.
     */
    @TargetApi(18)
    public static long getTotalCacheSize() {
        StatFs stat = new StatFs(EXTERNAL_STORAGE_DIR.getAbsolutePath());
        if (VersionUtils.isJellybeanMR2()) {
            return stat.getBlockSizeLong() * stat.getBlockCountLong() / 10;
        } else {
            return (long) stat.getBlockSize() * stat.getBlockCount() / 10;
        }
    }

    /**
     * An empty folder is left as is. If listing fails, listFiles returns null and an IOException
     * is thrown.
     */
    public static void deleteDirectoryContents(File directory) throws IOException {
        Preconditions.checkArgument(directory.isDirectory(),
                "Not a directory: %s", directory);

        // Symbolic links will have different canonical and absolute paths
        if (!directory.getCanonicalPath().equals(directory.getAbsolutePath())) {
            return;
        }

        File[] files = directory.listFiles();
        if (files == null) {
            throw new IOException("Error listing files for " + directory);
        }
        for (File file : files) {
            deleteRecursively(file);
        }
    }

    /**
     * Contents go first because File.delete fails on a non-empty directory. For a symbolic link to
     * a directory, the contents are skipped and only the link is removed.
     */
    public static void deleteRecursively(File file) throws IOException {
        if (file.isDirectory()) {
            deleteDirectoryContents(file);
        }
        if (!file.delete()) {
            throw new IOException("Failed to delete " + file);
        }
    }

    /**
     * The given folder is included if it qualifies. Delete results are ignored.
     */
    public static void deleteEmptyDirectoryRecursively(File directory)
            throws IOException {

        Preconditions.checkArgument(directory.isDirectory(),
                "Not a directory: %s", directory);

        // Symbolic links will have different canonical and absolute paths
        if (!directory.getCanonicalPath().equals(directory.getAbsolutePath())) {
            return;
        }
        List<File> emptyDirs = new ArrayList<File>();
        findEmptyDirectroyRecursively(directory, emptyDirs);

        // Children are added before their parents, so deleting in list order empties nested chains
        // from the bottom up.
        for (File dir : emptyDirs) {
            dir.delete();
        }
    }

    /**
     * A directory counts as empty when it has no entries, or only subdirectories that are
     * themselves empty. Example: in a/b/c where c is empty and b holds only c, the list gets c,
     * then b, then a if a holds only b. A file x in a keeps a off the list, but b and c stay on
     * it.
     */
    private static boolean findEmptyDirectroyRecursively(File directory,
            List<File> emptyChilds) {
        boolean selfEmpty = false;
        File[] childrens = directory.listFiles();

        // listFiles returns null on an I/O error, and this code does not check for that.
        if (childrens.length == 0) {
            selfEmpty = true;
        }

        boolean emptyChildsOnly = true;
        boolean childsEmpty = true;
        for (File child : childrens) {
            if (child.isDirectory()) {
                if (!findEmptyDirectroyRecursively(child, emptyChilds)) {
                    childsEmpty = false;
                    emptyChildsOnly = false;
                }
            } else if (child.isFile()) {
                // Only plain files block emptiness; entries that are neither file nor directory do
                // not.
                emptyChildsOnly = false;
            }
        }

        if (childsEmpty && emptyChildsOnly) {
            selfEmpty = true;
        }

        if (selfEmpty) {
            emptyChilds.add(directory);
        }

        return selfEmpty;
    }

    public static String getFileExtension(File file) {
        return getFileExtension(file.getName());
    }

    /**
     * Returns the text after the last dot, lowercased in the default locale: "Photo.JPG" gives
     * "jpg", "a.tar.gz" gives "gz", "name." gives "", and "README" gives null.
     */
    public static String getFileExtension(String name) {
        int i = name.lastIndexOf("."); //$NON-NLS-1$
        if ((i != -1) && (i != name.length())) {
            return name.substring(i + 1, name.length()).toLowerCase(Locale.getDefault());
        } else {
            return null;
        }
    }

    public static String getFileBaseName(File file) {
        return getFileBaseName(file.getName());
    }

    /**
     * Returns the text before the last dot, lowercased: "Photo.JPG" gives "photo". A name without
     * a dot comes back unchanged and is not lowercased.
     */
    public static String getFileBaseName(String name) {
        int i = name.lastIndexOf("."); //$NON-NLS-1$
        // without a separator the original string is returned
        if ((i != -1) && (i != name.length())) {
            return name.substring(0, i).toLowerCase(Locale.getDefault());
        } else {
            return name;
        }
    }

    public static String getRelativePath(File base, File child) {
        String basePath = base.getAbsolutePath();
        String childPath = child.getAbsolutePath();
        return getRelativePath(basePath, childPath);
    }

    /**
     * Returns what follows the base prefix. The leading separator is kept when base has no
     * trailing one: "/a/b" and "/a/b/c.txt" give "/c.txt", and equal paths give "". A
     * non-descendant fails the Preconditions check.
     */
    public static String getRelativePath(String basePath, String childPath) {
        Preconditions.checkArgument(isDescendant(basePath, childPath, true,
                File.separatorChar), "Given child path is NOT the real child of parent path");
        return childPath.substring(basePath.length());
    }

    public static boolean isDescendant(File fileAncestor, File fileDescendant,
            boolean asDir) {
        String ancestor = fileAncestor.getAbsolutePath();
        String descendant = fileDescendant.getAbsolutePath();
        return isDescendant(ancestor, descendant, asDir, File.separatorChar);
    }

    public static boolean isDescendant(String ancestor, String descendant,
            boolean asDir) {
        return isDescendant(ancestor, descendant, asDir, File.separatorChar);
    }

    /**
     * Pure string comparison with no normalization, and case-sensitive because regionMatches gets
     * false. At equal lengths the result is true only when asDir is set and the strings match. A
     * longer path must start with ancestor and break at a separator: "/a/b" and "/a/b/c" give
     * true, "/a/b" and "/a/bc" give false, "/a/" and "/a/x" give true.
     */
    public static boolean isDescendant(String ancestor, String descendant,
            boolean asDir, char separatorChar) {
        if (ancestor.length() <= descendant.length()) {
            if (ancestor.length() == descendant.length()) {
                // decide whether we treat them as the SAME (or the same object)
                // OR NOT
                if (asDir && ancestor.equals(descendant)) {
                    return true;
                } else {
                    return false;
                }
            }
            // check if the descendant path is a real-descendant of given
            // ancestor like this "/ancestor/descendant"
            if (descendant.regionMatches(false, 0, ancestor, 0,
                    ancestor.length())
                    && (ancestor.charAt(ancestor.length() - 1)
                            == separatorChar ||
                    descendant.charAt(ancestor.length()) == separatorChar)) {
                return true;
            }
        }

        // cases not handled above returns false
        return false;
    }

    /**
     * Bytes free for the app, computed as available blocks × block size; the pre-API-18 branch
     * widens to long before multiplying.
     */
    @TargetApi(18)
    public static long getAvailableExternalStorage() {
        StatFs fs = new StatFs(EXTERNAL_STORAGE_DIR.getAbsolutePath());
        return (VersionUtils.isJellybeanMR2()) ?
                fs.getAvailableBlocksLong() * fs.getBlockSizeLong() :
                ((long)fs.getAvailableBlocks() * (long)fs.getBlockSize());
    }

}
