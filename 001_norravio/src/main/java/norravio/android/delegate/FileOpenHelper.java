/*
 * Opens a NorravioFile for the user from a local copy, and downloads it first when no copy exists.
 * openFile, openFileAsPdf and openWithDefault share one lookup: the favorite cache, then the
 * original-type cache, and if both miss, a DownloadDialogFragment with a number specific to each
 * method. On a hit they go on to openWithViewer, openPdf or saveAs. openWithViewer picks the text
 * editor, the in-app preview, a recommended-app chooser or a general app chooser, and records the
 * file as last opened only on the two chooser routes.
 */
package norravio.android.delegate;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;

import androidx.fragment.app.FragmentActivity;

import io.zalmedor.appchooser.AppChooser;

import java.io.File;

import norravio.android.AppPreferences;
import norravio.android.NorravioTextEditor;
import norravio.android.PdfPreviewActivity;
import norravio.android.R;
import norravio.android.SaveAsFileActivity;
import norravio.android.SendToNorravioIndex;
import norravio.android.cache.CacheManager;
import norravio.android.cache.CacheType;
import norravio.android.common.CachedNorravioFile;
import norravio.android.common.LastOpenedFile;
import norravio.android.common.LogTags;
import norravio.android.common.NorravioPath;
import norravio.android.common.Preconditions2;
import norravio.android.common.RecentlyOpenedFileList;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;
import norravio.android.fragment.DownloadDialogFragment;
import norravio.android.fragment.MessageDialogFragment;
import norravio.android.preview.PreviewFactory;
import norravio.android.recommendapp.RecommendAppHelper;
import norravio.android.service.BookmarkService;
import norravio.android.utils.SyncUtils;
import norravio.android.utils.ToastUtils;
import norravio.android.v2.ui.albumgallery.NorravioImageGallery;
import norravio.android.v2.ui.fileinfos.FileInfosActivity;
import norravio.android.v2.ui.previewfile.PreviewFileActivity;

public class FileOpenHelper {
    /**
     * Request code passed to the app chooser.
     */
    public static final int APP_CHOOSER_REQUEST_CODE = 9999;

    /**
     * Fragment tag for the download dialog, shared by the three cache-miss paths.
     */
    private static final String DIALOG_DOWNLOAD_FILE = "dialog_download_file";
    /**
     * Fragment tag for the error dialog shown when no app can handle the file.
     */
    private static final String DIALOG_NO_PROPER_FILE_VIEWER = "dialog_pub_dialog_no_proper_file_viewer";
    private final FragmentActivity activity;

    public FileOpenHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    public void openFile(NorravioFile file) {
        Preconditions2.checkNotNull(file);
        // The file is recorded as recently opened before the cache lookup, so it counts even when
        // it still has to be downloaded.
        RecentlyOpenedFileList.load()
                .push(file)
                .commit();

        // The favorite-cache copy wins; the general cache is read only when this returns null.
        File cachedFile = FavoriteCacheManager.getCachedFile(file);
        if (cachedFile == null) {
            CachedNorravioFile cached = CacheManager.getInstance().getCachedFile(file, CacheType.ORIGINAL);
            if (cached == null) {
                // Neither cache has the file: the dialog gets 1 here, 4 in openFileAsPdf and 2 in
                // openWithDefault, and the method returns without opening anything.
                DownloadDialogFragment.newInstance(file, 1)
                        .show(activity.getSupportFragmentManager(), DIALOG_DOWNLOAD_FILE);
                return;
            } else {
                cachedFile = cached.getCachePath();
            }
        }
        openWithViewer(file, cachedFile);
    }

    public void openFileAsPdf(NorravioFile file) {
        Preconditions2.checkNotNull(file);
        RecentlyOpenedFileList.load()
                .push(file)
                .commit();

        File cachedFile = FavoriteCacheManager.getCachedFile(file);
        if (cachedFile == null) {
            CachedNorravioFile cached = CacheManager.getInstance().getCachedFile(file, CacheType.ORIGINAL);
            if (cached == null) {
                DownloadDialogFragment.newInstance(file, 4)
                        .show(activity.getSupportFragmentManager(), DIALOG_DOWNLOAD_FILE);
                return;
            } else {
                cachedFile = cached.getCachePath();
            }
        }
        // Nothing here checks the file type first, so a cached non-PDF file reaches openPdf and
        // throws there.
        openPdf(file, cachedFile);
    }

    public void openPdf(NorravioFile file, File cachedFile) {
        // Any file that SyncUtils does not treat as a PDF is rejected with
        // UnsupportedOperationException before the preview starts.
        if (!SyncUtils.isPdfFile(file)) {
            throw new UnsupportedOperationException(LogTags.decryptString(""));
        }
        PdfPreviewActivity.start(activity, cachedFile.getAbsolutePath());
    }

    public void openWithDefault(NorravioFile file) {
        Preconditions2.checkNotNull(file);
        // Unlike openFile, this path does not add the file to the recently opened list.
        File cachedFile = FavoriteCacheManager.getCachedFile(file);
        if (cachedFile == null) {
            CachedNorravioFile cached = CacheManager.getInstance().getCachedFile(file, CacheType.ORIGINAL);
            if (cached == null) {
                DownloadDialogFragment.newInstance(file, 2)
                        .show(activity.getSupportFragmentManager(), DIALOG_DOWNLOAD_FILE);
                return;
            } else {
                cachedFile = cached.getCachePath();
            }
        }
        saveAs(file.getPath(), cachedFile);
    }

    public void saveAs(NorravioPath source, File data) {
        SaveAsFileActivity.start(activity, data);
    }

    public void openWithViewer(NorravioFile file, File cachedFile) {
        final String fileExtension = file.getPath().getFileExtension();

        // With an empty extension the file goes to BookmarkService, and none of the viewer choice
        // or the last-opened record below runs.
        if ("".equals(fileExtension)) {
            BookmarkService.startOpenLnk(activity, cachedFile.getAbsolutePath());
            return;
        }

        try {
            // Once the fragment manager has saved state, nothing is opened, which also keeps the
            // catch block from showing a dialog at that point.
            if (activity.getSupportFragmentManager().isStateSaved()) {
                return;
            }

            // The preference removes the editor and recommended-app routes but not the in-app
            // preview: with it set, an office file that canPreviewInTbs accepts still opens in
            // PreviewFileActivity.
            boolean openWithThirdParty = AppPreferences.getInstance().isAlwaysOpenWithThirdParty();
            if (!openWithThirdParty && SyncUtils.isOfficeFile(file)) {
                boolean readOnly = file.getPath().getPermission().isReadOnly();
                // Read-only comes from the path's permission. This branch returns early, so no
                // LastOpenedFile is written when a file opens in the editor or the preview.
                NorravioTextEditor.startEditor(activity, cachedFile, file, readOnly, 2);
                return;
            } else if (PreviewFactory.canPreviewInTbs(file)) {
                PreviewFileActivity.start(activity, file);
                return;
            } else if (!openWithThirdParty && RecommendAppHelper.INSTANCE.findRecommendApp(cachedFile.getName()) != null) {
                RecommendAppHelper.INSTANCE.showChooser(activity, file, cachedFile);
            } else {
                // General chooser over the cached file through the FileProvider authority, leaving
                // out two of the app's own components so the file is not offered back to them.
                AppChooser
                        .from(activity)
                        .file(cachedFile)
                        .authority("norravio.android.FileProvider")
                        .excluded(
                                new ComponentName("norravio.android", SendToNorravioIndex.class.getName()),
                                new ComponentName("norravio.android", NorravioTextEditor.class.getName()))
                        .requestCode(APP_CHOOSER_REQUEST_CODE)
                        .load();
            }

            // Reached only after the recommended-app chooser or the general chooser; size and
            // modified time are read from the local copy at this moment.
            new LastOpenedFile()
                    .setNorravioPath(file.getPath())
                    .setLocalFile(cachedFile)
                    .setSize(cachedFile.length())
                    .setLastModified(cachedFile.lastModified())
                    .commit();
        } catch (ActivityNotFoundException e) {
            // Raised when no activity can take the launch; it is shown as a message dialog instead
            // of being propagated.
            MessageDialogFragment
                    .newInstance(activity.getString(R.string.open_file_failed), activity.getString(R.string.no_proper_file_viewer))
                    .show(activity.getSupportFragmentManager(), DIALOG_NO_PROPER_FILE_VIEWER);
        }
    }

    public void showDirectoryInfo(NorravioDirectory dir) {
        FileInfosActivity.startForDirectory(activity, dir);
    }

    public void openImageGallery(NorravioFile file) {
        activity.startActivity(NorravioImageGallery.createIntent(activity, file));
    }

    public void showCannotView(NorravioFile file) {
        ToastUtils.showShort(activity, R.string.can_not_view_the_file);
    }

    public void onStop() {

    }

    public void release() {

    }

    public void openPreview(NorravioFile file) {
        PreviewFileActivity.start(activity, file);
    }

    public void reopenFile(NorravioFile file) {
        // Goes through openFile again, so the file is pushed onto the recent list a second time
        // and the cache lookup repeats.
        openFile(file);
    }

    // Decodes a string masked with two alternating XOR keys, working from the end.
    public static String decryptString(Object object) {
        String string = (String) object;
        char[] cArray = new char[string.length()];
        // Keys alternate from the last index downward; for length 4, indices 3 and 1 take the
        // first key and indices 2 and 0 the second.
        int n = string.length() - 1;
        while (n >= 0) {
            cArray[n] = (char)(string.charAt(n) ^ 0x60);
            int n2 = n - 1;
            if (n2 < 0) {
                return new String(cArray);
            }
            cArray[n2] = (char)(string.charAt(n2) ^ 0x41);
            n = n2 - 1;
        }
        return new String(cArray);
    }
}
