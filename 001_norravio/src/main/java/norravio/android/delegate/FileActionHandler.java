/*
 * Routes user requests on remote files to a local viewer, editor, app chooser or save-as screen,
 * always working on a local copy of the file. openPdf, openFile and saveAsFile use the same lookup
 * order: the favorite cache copy first, then the original in CacheManager. If neither exists, a
 * DownloadFileDialogFragment is shown and the method returns without opening anything. Once a
 * local File is found, it goes to openInPdfViewer, openWithAnyApp or launchSaveAs. The held
 * FragmentActivity is used for every launch, toast and dialog.
 */
package norravio.android.delegate;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import io.zalmedor.appchooser.AppChooser;

import java.io.File;

import norravio.android.AccountManager2;
import norravio.android.NorravioTextEditor;
import norravio.android.PdfPreviewActivity;
import norravio.android.R;
import norravio.android.SaveAsSelector;
import norravio.android.SendToNorravioIndex;
import norravio.android.cache.CacheManager;
import norravio.android.cache.CacheType;
import norravio.android.common.CachedNorravioFile;
import norravio.android.common.LastOpenedFile;
import norravio.android.common.NorravioPath;
import norravio.android.common.Preconditions2;
import norravio.android.common.RecentlyOpenedFileList;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;
import norravio.android.fragment.DownloadFileDialogFragment;
import norravio.android.fragment.MessageDialogFragment;
import norravio.android.recommendapp.RecommendAppHelper;
import norravio.android.service.BookmarkService;
import norravio.android.service.StatusCodes;
import norravio.android.utils.ObjectUtils;
import norravio.android.utils.ToastUtils;
import norravio.android.v2.ui.albumgallery.NorravioImageGallery;
import norravio.android.v2.ui.fileinfos.FileInfosActivity;
import norravio.android.v2.ui.pdf.PDFActivity;
import norravio.android.v2.ui.previewfile.PreviewFileActivity;

public class FileActionHandler {
    /**
     * Host activity that every launched screen, dialog and toast is attached to.
     */
    private final FragmentActivity activity;

    public FileActionHandler(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Records the file in the recently opened list before looking for a local copy, so it is
     * listed even when a download is still needed.
     */
    public void openPdf(NorravioFile file) {
        Preconditions2.checkNotNull(file);
        RecentlyOpenedFileList.load()
                .push(file)
                .commit();

        // A favorite cache copy takes priority over the general original cache.
        File target = FavoriteCacheManager.getCachedFile(file);
        if (target == null) {
            CachedNorravioFile cached = CacheManager.getInstance().getCachedFile(file,
                    CacheType.ORIGINAL);
            if (cached == null) {
                // The mode number differs per caller: 4 here, 1 in openFile and 2 in saveAsFile.
                DownloadFileDialogFragment.newInstance(file, 4)
                        .show(activity.getSupportFragmentManager(),
                                TAG_DOWNLOAD_DIALOG);
                return;
            }
            target = cached.getCachePath();
        }
        openInPdfViewer(file, target);
    }

    public void openFile(NorravioFile file) {
        Preconditions2.checkNotNull(file);
        RecentlyOpenedFileList.load()
                .push(file)
                .commit();

        File target = FavoriteCacheManager.getCachedFile(file);
        if (target == null) {
            CachedNorravioFile cached = CacheManager.getInstance().getCachedFile(file,
                    CacheType.ORIGINAL);
            if (cached == null) {
                DownloadFileDialogFragment.newInstance(file,
                        1)
                        .show(activity.getSupportFragmentManager(),
                                TAG_DOWNLOAD_DIALOG);
                return;
            }
            target = cached.getCachePath();
        }
        openWithAnyApp(file, target);
    }

    /**
     * Unlike openPdf and openFile, this does not push the file onto the recently opened list.
     */
    public void saveAsFile(NorravioFile file) {
        Preconditions2.checkNotNull(file);
        File target = FavoriteCacheManager.getCachedFile(file);
        if (target == null) {
            CachedNorravioFile cached = CacheManager.getInstance().getCachedFile(file, CacheType.ORIGINAL);
            if (cached == null) {
                DownloadFileDialogFragment.newInstance(file, 2)
                    .show(activity.getSupportFragmentManager(),
                            TAG_DOWNLOAD_DIALOG);
                return;
            }
            target = cached.getCachePath();
        }
        launchSaveAs(file.getPath(), target);
    }

    public void previewFile(NorravioFile file) {
        PreviewFileActivity.start(activity, file);
    }

    public void openFileDefault(NorravioFile file) {
        openFile(file);
    }

    public void openDirectory(NorravioDirectory folder) {
        FileInfosActivity.startForDirectory(activity, folder);
    }

    public void openImage(NorravioFile file) {
        NorravioImageGallery.Companion.start(activity, file);
    }

    public void showCannotView(NorravioFile file) {
        ToastUtils.showToastRes(activity, R.string.can_not_view_the_file);
    }

    public void onAttach() {
    }

    public void onDetach() {
    }

    /**
     * Passes the local copy's absolute path as src_path and the remote object's name as file_name
     * to SaveAsSelector.
     */
    public void launchSaveAs(NorravioPath path, File target) {
        Intent intent = new Intent(activity,
                SaveAsSelector.class);
        intent.putExtra("src_path", target.getAbsolutePath());
        intent.putExtra("file_name", path.getObjectName());
        activity.startActivity(intent);
    }

    private static final String TAG_DOWNLOAD_DIALOG = "dialog_download_file";

    public void openWithAnyApp(NorravioFile file, File target) {
        // Files whose path has no extension go to BookmarkService as a shortcut and skip the
        // viewer selection below.
        if ("".equals(file.getPath().getFileExtension())) {
            BookmarkService.startOpenLnk(activity,
                    target.getAbsolutePath());
        } else {
            try {
                // Returns without doing anything once the fragment manager has saved state,
                // because showing fragments after that point throws.
                if (activity.getSupportFragmentManager()
                        .isStateSaved()) {
                    return;
                }

                // built-in viewers are skipped when the account always opens files with other apps
                boolean useBuiltIn = !AccountManager2.getInstance().isAlwaysOpenWithOtherApp();
                // Checks run in this order: office files go to PDFActivity, text files to the
                // built-in editor, then the recommended app's chooser, and otherwise the generic
                // AppChooser. The first three apply only when useBuiltIn is true.
                if (useBuiltIn && ObjectUtils.isOfficeFile(file)) {
                    PDFActivity.start(activity,
                                                                  file,
                                                                  target.getAbsolutePath());
                    return;
                }
                if (useBuiltIn && ObjectUtils.isTextFile(file)) {
                    // Read-only permission on the remote path opens the editor in read-only mode.
                    boolean isReadonly = file.getPath().getPermission().isReadOnly();
                    NorravioTextEditor.startEditor(activity,
                            target, file, isReadonly,
                            2);
                    return;
                }
                if (useBuiltIn && RecommendAppHelper.INSTANCE.findRecommendApp(target.getName()) != null) {
                    RecommendAppHelper.INSTANCE.showChooser(activity,file,target);
                } else {
                    // Leaves this app's own send-to and text editor components out of the generic
                    // chooser. The result comes back under REQUEST_CODE_CHOOSER.
                    AppChooser.from(activity)
                            .file(target)
                            .authority("norravio.android.FileProvider")
                            .excluded(
                                    new ComponentName(
                                            "norravio.android",
                                            SendToNorravioIndex.class.getName()),
                                    new ComponentName(
                                            "norravio.android",
                                            NorravioTextEditor.class.getName()))
                            .requestCode(REQUEST_CODE_CHOOSER)
                            .load();
                }
                // Reached only after the recommended-app or generic chooser branches, because the
                // built-in viewers return earlier. Stores the path together with the local copy's
                // file, size and modification time.
                new LastOpenedFile()
                    .setNorravioPath(file.getPath())
                    .setLocalFile(target)
                    .setSize(target.length())
                    .setLastModified(target.lastModified())
                    .commit();
            }
            catch (ActivityNotFoundException e) {
                // Shown when no activity can handle the launch, instead of letting
                // ActivityNotFoundException escape.
                MessageDialogFragment.newInstance(activity.getString(
                        R.string.open_file_failed),
                        activity.getString(R.string.no_proper_file_viewer))
                                .show(activity.getSupportFragmentManager(),
                                        TAG_NO_VIEWER_DIALOG);
            }
        }
    }

    public void openInPdfViewer(NorravioFile file, File target) {
        // Rejects non-PDF files with UnsupportedOperationException instead of opening them.
        if (!ObjectUtils.isPdfFile(file)) {
            throw new UnsupportedOperationException(
                    StatusCodes.unscramble(""));
        } else {
            PdfPreviewActivity.start(activity,
                    target.getAbsolutePath());
        }
    }

    /**
     * Request code handed to AppChooser, by which chooser results can be matched.
     */
    public static final int REQUEST_CODE_CHOOSER = 9999;
    private static final String TAG_NO_VIEWER_DIALOG =
            "dialog_pub_dialog_no_proper_file_viewer";
}
