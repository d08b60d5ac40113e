package norravio.android.utils;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import norravio.android.AppSession;
import norravio.android.common.NorravioPath;
import norravio.android.common.Preconditions2;
import norravio.android.common.constants.ImageExtensions;
import norravio.android.common.exceptions.FatalException;
import norravio.android.dao.NSSandbox;
import norravio.android.v2.ui.login.passcode.XorText;
import norravio.android.widget.support.text.TextUnscrambler;

import org.apache.commons.io.FileUtils;

/**
 * A storage utility class with methods to manipulate files. Uses java.io.File
 * internally.
 *
 * @see FileUtils
 */
public class StorageUtils2 {

    public static final String       DEFAULT_TEXT;
    public static final boolean      FLAG_DISABLED;
    public static final String       DEFAULT_LABEL;
    private static final String      PREFIX_A;
    private static final String      PREFIX_B;
    private static final String      PREFIX_H;
    public static final String       SUFFIX_DEFAULT;
    public static final File         backupDir;
    public static final File         configDir;
    public static final File         rootDir;
    public static final File         scratchDir;
    public static final File         tempDir;
    private static final SimpleDateFormat dateFormat     = new SimpleDateFormat(TextUnscrambler.unscramble((Object) ""), Locale.getDefault());
    private static final File       dataDir;
    private static final File       externalFilesDir     = AppSession.getAppContext().getExternalFilesDir(null);
    private static final File       sandboxRootDir;

    static{
        SUFFIX_DEFAULT = "";
        PREFIX_A = "";
        FLAG_DISABLED = false;
        DEFAULT_LABEL = "";
        DEFAULT_TEXT = "";
        PREFIX_B = "";
        PREFIX_H = "";
    }

    static{
        rootDir = externalFilesDir.getParentFile();
        sandboxRootDir = new File(rootDir,PREFIX_A);
        dataDir = new File(rootDir,PREFIX_H);
        backupDir = new File(rootDir,PREFIX_B);
        String configDirName = XorText.xorTransform("");
        configDir = new File(dataDir,configDirName);
        String tempDirName = TextUnscrambler.unscramble((Object) "");
        tempDir = new File(dataDir,tempDirName);
        String scratchDirName = XorText.xorTransform("");
        scratchDir = new File(dataDir,scratchDirName);
    }

    /**
     * Ensures the directories managed by this class exist.
     *
     * @throws FatalException If fail to make directories.
     */
    public static void ensureDirectories() {
        File dir;

        dir = externalFilesDir;
        if (!dir.isDirectory()) {
            if (!dir.mkdirs()) {
                throw new FatalException(XorText.xorTransform("") + dir);
            }
            File flag = new File(dir,TextUnscrambler.unscramble((Object) ""));
            try {
                flag.createNewFile();
            } catch (IOException ignored) {
                throw new FatalException(XorText.xorTransform(""));
            }

        }

        dir = sandboxRootDir;
        if (!dir.isDirectory()) {
            if (!dir.mkdirs()) {
                throw new FatalException(TextUnscrambler.unscramble((Object) "") + dir);
            }
            File flag = new File(dir,XorText.xorTransform(""));
            try {
                flag.createNewFile();
            } catch (IOException ignored) {
                throw new FatalException(TextUnscrambler.unscramble((Object) ""));
            }

        }

        dir = dataDir;
        if (!dir.isDirectory()) {
            if (!dir.mkdirs()) {
                throw new FatalException(XorText.xorTransform("") + dir);
            }
            File flag = new File(dir,TextUnscrambler.unscramble((Object) ""));
            try {
                flag.createNewFile();
            } catch (IOException ignored) {
                throw new FatalException(XorText.xorTransform(""));
            }
        }

        dir = backupDir;
        if (!dir.isDirectory()) {
            if (!dir.mkdirs()) {
                throw new FatalException(TextUnscrambler.unscramble((Object) "") + dir);
            }

        }

        dir = configDir;
        if (!dir.isDirectory()) {
            if (!dir.mkdirs()) {
                throw new FatalException(XorText.xorTransform("") + dir);
            }

        }

        dir = tempDir;
        if (!dir.isDirectory()) {
            if (!dir.mkdirs()) {
                throw new FatalException(TextUnscrambler.unscramble((Object) "") + dir);
            }

        }
        else {
            try {
                deleteChildren(dir);
            }
            catch (IOException e) {
                throw new FatalException(XorText.xorTransform("") + tempDir, e);
            }
        }

        dir = scratchDir;
        if (!dir.isDirectory()) {
            if (!dir.mkdirs()) {
                throw new FatalException(TextUnscrambler.unscramble((Object) "") + dir);
            }

        }
    }

    /**
     * Moves a file from the specified source location to the destination
     * location.
     *
     * @param source The source location of the file.
     * @param dest The destination location to move the file.
     * @throws IOException If an I/O error occured.
     */
    public static void moveFile(File source, File dest) throws IOException {
        Preconditions2.checkNotNull(source);
        Preconditions2.checkArgument(source.exists(), source.getName() + XorText.xorTransform(""));
        Preconditions2.checkArgument(source.isFile(), source.getName() + TextUnscrambler.unscramble((Object) ""));
        Preconditions2.checkNotNull(dest);
        Preconditions2.checkArgument(!dest.isDirectory(), dest + XorText.xorTransform(""));

        if (dest.exists()) {
            FileUtils.forceDelete(dest);
        }
        FileUtils.moveFile(source, dest);
    }

    /**
     * Copy a file from specified source location to the destination location.
     *
     * @param source The source location of the file.
     * @param dest The destination location of the file.
     * @throws IOException If an I/O error occured.
     */
    public static void copyFile(File source, File dest) throws IOException {
        Preconditions2.checkNotNull(source);
        Preconditions2.checkNotNull(dest);
        FileUtils.copyFile(source, dest);
    }

    /**
     * @return One tenth of the total storage of the partition on which the
     *         app holds its files.
     * @see StatFs#getBlockSizeLong()
     */
    public static long getTotalStorage() {
        StatFs stat = new StatFs(rootDir.getAbsolutePath());
        return stat.getBlockSizeLong() * stat.getBlockCountLong() / 10;
    }

    /**
     * Deletes all children(files and sub directories) under specified parent
     * directory.
     *
     * @param parent The specified parent directory.
     * @throws IOException If an I/O error occured.
     */
    public static void deleteChildren(File parent) throws IOException {
        Preconditions2.checkArgument(parent.isDirectory(), XorText.xorTransform(""), parent);
        String canonicalPath = parent.getCanonicalPath();
        if (!canonicalPath.equals(parent.getAbsolutePath())) {
            return;
        }

        File[] files = parent.listFiles();
        if (files == null) {
            throw new IOException(TextUnscrambler.unscramble((Object) "") + parent);
        }

        for (File file : files) {
            deleteFile(file);
        }
    }

    /**
     * Deletes the file or directory.
     *
     * @param file The specified file.
     * @throws IOException If an I/O error occured.
     */
    public static void deleteFile(File file) throws IOException {
        if (file.isDirectory()) {
            deleteChildren(file);
        }
        if (!file.delete()) {
            throw new IOException(TextUnscrambler.unscramble((Object) "") + file);
        }
    }

    /**
     * Recursively delete empty directories under specified parent directory. An
     * empty directory is defined as a directory does not have any file under
     * it.
     *
     * @param directory The specified parent directory.
     * @throws IOException If an I/O error occured.
     */
    public static void clearDirectory(File directory) throws IOException {
        Preconditions2.checkArgument(directory.isDirectory(), TextUnscrambler.unscramble((Object) ""), new Object[0]);

        String canonicalPath = directory.getCanonicalPath();
        if (canonicalPath.equals(directory.getAbsolutePath())) {
            List<File> todelete = new ArrayList<File>();
            collectEmptyDirectories(directory, todelete);
            for (File file : todelete) {
                file.delete();
            }
        }
    }

    /**
     * A recursive method used to find empty directories under specified
     * directory. A directory is safe to be deleted if it has no children, or
     * if it contains no files and all its child directories are safe to be
     * deleted.
     *
     * @param dir The specified directory.
     * @param todelete The collected empty directories so far.
     * @return True if this directory is safe to be deleted, otherwise return
     *         false.
     */
    private static boolean collectEmptyDirectories(File dir, List<File> todelete) {
        File[] filesObj = dir.listFiles();
        boolean hasNoFile = filesObj.length == 0;
        boolean hasOnlyDirectories = true;
        for (File file : filesObj) {
            if (file.isDirectory()) {
                boolean isSafeToDelete = collectEmptyDirectories(file, todelete);
                if (!isSafeToDelete) {
                    hasOnlyDirectories = false;
                    break;
                }
            }
            else if (file.isFile()) {
                hasOnlyDirectories = false;
                break;
            }
        }

        boolean ret = hasNoFile || hasOnlyDirectories;

        if (ret) {
            todelete.add(dir);
        }
        return ret;
    }

    /**
     * Create a file with timestamp and an optional user specified suffix.
     *
     * @param suffix The need-be-added suffix, could be null or empty.
     * @return The file with timestamp as its name.
     */
    public static File createTimestampedFile(String suffix) {
        synchronized (dateFormat) {
            Date timestamp = new Date();
            while (true) {
                String f = TextUtils.isEmpty(suffix)
                        ? dateFormat.format(timestamp)
                        : dateFormat.format(timestamp) + "" + suffix;
                File file = new File(scratchDir, f);
                if (!file.exists()) {
                    return file;
                }

                timestamp = new Date(timestamp.getTime() + 1000);
            }
        }
    }

    /**
     * Create a unique file under scratch directory.
     *
     * @param filename The user specified file name. If already exists, this
     *            method will add an increasing index to it and check if the
     *            file exists.
     * @return The unique file.
     */
    public static File createUniqueFile(String filename) {
        if (TextUtils.isEmpty(filename)) {
            return StorageUtils2.createTimestampedFile(SUFFIX_DEFAULT);
        }

        boolean add_suffix = false;
        for (int i=0; ;i++) {
            String name;
            if (!add_suffix) {
                name = filename;
            }
            else {
                int idx = filename.lastIndexOf('.');
                String nameWithoutExt = (idx == -1) ? filename : filename.substring(0, idx);
                String ext = (idx == -1) ? DEFAULT_TEXT : filename.substring(idx);
                name = nameWithoutExt + XorText.xorTransform("") + i + TextUnscrambler.unscramble((Object) "") + ext ;
            }
            File file = new File(scratchDir, name);
            if (!file.exists()) {
                return file;
            }
            add_suffix = true;
        }
    }

    /**
     * Checks if given file is in scratch dir.
     *
     * @param file The specified file.
     * @return True if the specified file is in scratch dir, otherwise returns
     *         false.
     */
    public static boolean isInScratchDir(File file) {
        return file.getParentFile().equals(scratchDir);
    }

    /**
     * Returns the external sandbox directory.
     *
     * @param sandbox The sandbox to get external sandbox directory.
     * @return The external sandbox directory.
     */
    public static File getExternalSandboxDir(NSSandbox sandbox) {
        return new File(externalFilesDir, StringHelper.encodeUuid(sandbox.getSandboxId()));
    }

    /**
     * Returns the path of the specified sandbox.
     *
     * @param sandbox The sandbox to get path.
     * @return The path of the specified sandbox.
     */
    public static File getSandboxDir(NSSandbox sandbox) {
        return new File(sandboxRootDir, StringHelper.encodeUuid(sandbox.getSandboxId()));
    }

    /**
     * Returns the parent path of all sandboxes.
     *
     * @return The parent path of all sandboxes.
     */
    public static File getSandboxRoot() {
        return new File(sandboxRootDir, PREFIX_A);
    }

    /**
     * Returns local file path of the input NorravioPath. The returned file path
     * is created by combining the local sandbox directory and the relative path
     * part of the NorravioPath.
     *
     * @param path The NorraVioPath to localize.
     * @return The returned file path represents the local file.
     */
    public static File getLocalFile(NorravioPath path) {
        return new File(getExternalSandboxDir(path.getSandbox()), path.getNorravioPath());
    }

    /**
     * Returns temp copy of the specified file in the scratch directory. The
     * returned temp copy file is created by calling
     * {@link File#createTempFile(String, String, File)} with extension name of
     * the file. The extension name is created by {@link #getExtension(String)}
     * with the file name.
     *
     * @param file The specified file.
     * @return The temp copy of the specified file.
     * @throws IOException If any IO error occurred during copying.
     */
    public static File createTempCopy(File file) throws IOException {
        File tempFile = File.createTempFile(XorText.xorTransform(""),
                getExtension(file.getName()), scratchDir);

        copyFile(file, tempFile);
        return tempFile;
    }

    /**
     * Returns the file extension of a specified file.
     *
     * @param file The specified file object.
     * @return null if file has no extension, otherwise returns a lower case
     *         string representing the extension.
     */
    public static String getFileExtension(File file) {
        return getExtension(file.getName());
    }

    /**
     * Returns the extension name of the specified file name. If the name does
     * not has any extension, return null.
     *
     * @param filename The file name.
     * @return The extension name or null.
     */
    public static String getExtension(String filename) {
        int idx = filename.lastIndexOf(DEFAULT_TEXT);
        if (idx == -1 || idx == filename.length()) {
            return null;
        }

        return filename.substring(idx + 1, filename.length()).toLowerCase(Locale.getDefault());
    }

    /**
     * creates a temp file under the {@link #tempDir} directory, this method is
     * a wrapper of {@link File#createTempFile(String, String, File)} method.
     *
     * @return The temp file.
     * @throws FatalException If an I/O error occured.
     */
    public static File createTempFile() {
        try {
            File dir = tempDir;
            if (!dir.exists()) {
                ensureDirectories();
            }
            return File.createTempFile(XorText.xorTransform(""), TextUnscrambler.unscramble((Object) ""), dir);
        }
        catch (IOException e) {
            throw new FatalException(e);
        }
    }

    public static boolean isChildPath(File parent, File child, boolean inclusive) {
        return isChildPathWithSeparator(parent.getAbsolutePath(), child.getAbsolutePath(), inclusive, File.separatorChar);
    }

    @SuppressWarnings("unused")
    public static boolean isChildPath(String path, String child, boolean inclusive) {
        return isChildPathWithSeparator(path, child, inclusive, File.separatorChar);
    }

    /**
     * Checks whether {@code maybe_child} lies under {@code path}; equal paths
     * only count when {@code inclusive} is true.
     */
    public static boolean isChildPathWithSeparator(String path, String maybe_child, boolean inclusive, char separator) {
        if (path.length() > maybe_child.length()) {
            return false;
        }
        if (path.length() == maybe_child.length()) {
            return inclusive && path.equals(maybe_child);
        }

        return maybe_child.regionMatches(false, 0, path, 0, path.length())
                && (path.charAt(path.length() - 1) == separator || maybe_child.charAt(path.length()) == separator);
    }

    public static long getAvailableStorage() {
        StatFs stat = new StatFs(rootDir.getAbsolutePath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    public static void deleteDirectory(File directory) throws IOException {
        FileUtils.deleteDirectory(directory);
    }

    public static void copyToDirectory(File file, File directory) throws IOException {
        FileUtils.copyFileToDirectory(file, directory);
    }

    /**
     * Gets the app's subdirectory under DCIM to hold image and video files.
     * Note that this only returns the directory filepath and NOT ensuring the
     * filepath is a directory.
     *
     * @return the filepath of the directory for camera images.
     */
    public static File getDcimSubDir() {
        File dcimParent = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        return new File(dcimParent, ImageExtensions.DCIM_DIR_NAME);
    }

    /**
     * Returns the default directory to hold user's images and videos. Note that
     * this only returns the directory filepath and NOT ensuring the filepath is
     * a directory.
     *
     * @return the filepath of the default directory to hold user's images and
     *         videos.
     */
    public static File getDcimDirectory() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
    }

    public static String getExternalFilesPath() {
        File externalFilesPath = new File(externalFilesDir, PREFIX_A);
        return externalFilesPath.getAbsolutePath();
    }

    public static File getExternalDataDir() {
        String dataDirName = TextUnscrambler.unscramble((Object) "");
        return new File(externalFilesDir, dataDirName);
    }
}
