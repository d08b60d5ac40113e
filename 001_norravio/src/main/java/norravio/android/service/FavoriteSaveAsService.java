/*
 * Copies the locally cached files of a favorite directory into a folder of the same name under the
 * device's DCIM directory, and registers each copy in the media files repository. Callers use the
 * static starters, which send an action intent. The inherited NorravioService machinery runs
 * handleIntent on a pool thread, which routes save requests to saveFavorite and stop requests to a
 * flag. saveFavorite rejects a path that is already in progress, lists the favorite's files, and
 * hands them to copyFilesToDcim. copyFilesToDcim can first unregister existing media in the
 * destination, then copies file by file while updating a progress notification. The stopRequested
 * flag is checked between steps and ends the work early.
 */
package norravio.android.service;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import norravio.android.NorravioHome;
import norravio.android.R;
import norravio.android.common.NorravioPath;
import norravio.android.common.Preconditions2;
import norravio.android.common.exceptions.NorravioObjectNotFoundException;
import norravio.android.dao.FavoriteDao;
import norravio.android.dao.FavoriteObject;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.ObjectDao;
import norravio.android.delegate.FileTask;
import norravio.android.receiver.FavoriteSaveAsReceiver;
import norravio.android.utils.CollectionUtils;
import norravio.android.utils.DirectoryUtils;
import norravio.android.utils.FileUtils2;
import norravio.android.utils.ObjectUtils;
import norravio.android.utils.ServiceStarter;
import norravio.android.utils.StorageUtils2;
import norravio.android.v2.RepositoryProvider;
import norravio.android.v2.data.MediaFilesRepository;
import norravio.android.v2.ui.fileinfos.FileInfosActivity;
import norravio.android.v2.util.FileTypeHelper;

import org.apache.commons.io.FileUtils;

public class FavoriteSaveAsService extends NorravioService {
    /**
     * Intent keys shared by the static starters and handleIntent, so the values on both sides must
     * match.
     */
    private static final String EXTRA_FAVORITE_PATH = "norravio.android.service.extra.FAVORITE_PATH";
    private static final String EXTRA_IS_DELETED_IF_EXISTS = "norravio.android.service.extra.IS_DELETED_IF_EXISTS";
    private static final String ACTION_SAVE_AS_TO_DCIM = "norravio.android.service.action.SAVE_AS_TO_DCIM";
    private static final String ACTION_FORCE_STOP = "norravio.android.service.action.FORCE_STOP";
    /**
     * Id of the foreground notification shown on Android O and later; progress notifications use
     * separate ids taken from notificationCount.
     */
    private static final int NOTIFICATION_ID = 907;
    private MediaFilesRepository mediaFilesRepository;
    /**
     * Post-incremented once per copy run, so each run gets its own progress notification id: the
     * first run gets 0, the next 1, and so on.
     */
    private int notificationCount = 0;
    private NotificationHelper notificationHelper;

    /**
     * List of norravio path which is being handled
     */
    private List<NorravioPath> processingPaths;
    /**
     * Set only by a force-stop intent and never cleared here, so every later save on this service
     * instance returns early.
     */
    private boolean stopRequested = false;

    /**
     * The isDeletedIfExists flag only makes the copy step unregister existing media entries in the
     * destination first; files on disk are not deleted by this class.
     */
    public static void startSaveAs(Context context, NorravioPath favoritePath, boolean isDeletedIfExists) {
        Intent starterIntent = new Intent(context, FavoriteSaveAsService.class);
        starterIntent.setAction(ACTION_SAVE_AS_TO_DCIM);
        starterIntent.putExtra(EXTRA_FAVORITE_PATH, favoritePath);
        starterIntent.putExtra(EXTRA_IS_DELETED_IF_EXISTS, isDeletedIfExists);
        ServiceStarter.startForegroundService(context, starterIntent);
    }

    /**
     * Goes through the same foreground start path; because intents run on the pool, this can set
     * the flag while an earlier save is still copying.
     */
    public static void forceStop(Context context) {
        Intent starterIntent = new Intent(context, FavoriteSaveAsService.class);
        starterIntent.setAction(ACTION_FORCE_STOP);
        ServiceStarter.startForegroundService(context, starterIntent);
    }

    /**
     * Static so other components can compute the same folder; for example, a favorite displayed as
     * "Trips" maps to the "Trips" folder inside DCIM.
     */
    public static File getDcimDirectory(String favoriteName) {
        String rootFolder = StorageUtils2.getDcimDirectory().getPath();
        return new File(rootFolder, favoriteName);
    }

    @Override
    public void onCreate() {
        // Runs first so the base class has its broadcast manager before any intent is handled.
        super.onCreate();
        notificationHelper = new NotificationHelper(this);
        processingPaths = new ArrayList<>();
        mediaFilesRepository = RepositoryProvider.createMediaFilesRepository(this);
        // A service launched with startForegroundService on Android O and later must call
        // startForeground promptly, so this happens before any intent is processed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(NOTIFICATION_ID,
                    notificationHelper.createNotification(R.string.favorite_save_as_notify_title,
                            R.string.favorite_save_as_notify_body)
                            .build());
        }
    }


    @Override
    protected void handleIntent(Intent intent) {
        // A null intent is ignored, while an intent with no action throws; unknown actions fall
        // through the switch and do nothing.
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (action == null) {
            throw new NullPointerException(FileTask.unscramble(""));
        }
        switch (action) {
            case ACTION_SAVE_AS_TO_DCIM:
                NorravioPath path = intent.getParcelableExtra(EXTRA_FAVORITE_PATH);
                boolean isDeletedIfExists = intent.getBooleanExtra(EXTRA_IS_DELETED_IF_EXISTS, false);
                saveFavorite(path, isDeletedIfExists);
                break;
            case ACTION_FORCE_STOP:
                stopRequested = true;
                break;
        }
    }

    private void saveFavorite(NorravioPath path, boolean isDeletedIfExists) {
        // A second request for a path that is still being saved only gets a "saving" broadcast and
        // does no work.
        if (processingPaths.contains(path)) {
            sendLocalBroadcast(FavoriteSaveAsReceiver.newSavingIntent(path.getDisplayName()));
            return;
        }
        // Registered before the lookups, so a concurrent request for the same path on another pool
        // thread is caught by the check above.
        processingPaths.add(path);
        //Try to make sure the path is favorite path
        FavoriteObject fo = FavoriteDao.getFavoriteByPath(path);
        if (fo == null) {
            return;
        }
        if (stopRequested) return;
        Preconditions2.checkArgument(fo.isDir());
        try {
            // Children are filtered through CompositeObjectFilter, and then only file entries are
            // kept; an empty result produces the "no images" broadcast.
            List<NorravioFile> files = ObjectUtils.filterFiles(
                    ObjectUtils.listFiltered(path, new CompositeObjectFilter(this)));
            if (files.isEmpty()) {
                sendLocalBroadcast(FavoriteSaveAsReceiver.newNoImagesInFavoriteIntent(path.getDisplayName()));
            } else {
                copyFilesToDcim(path, files, isDeletedIfExists);
            }
        } finally {
            // Releases the path even when listing or copying throws.
            processingPaths.remove(path);
        }
    }

    private void copyFilesToDcim(NorravioPath path, List<NorravioFile> files, boolean isDeletedIfExists) {
        String favoriteName = path.getDisplayName();
        File destination = getDcimDirectory(favoriteName);

        // Only files recognised as images or videos are removed from the repository; other files
        // and subfolders are skipped, and nothing is deleted from disk.
        if (destination.exists() && isDeletedIfExists) {
            File[] existFiles = destination.listFiles();
            if (!CollectionUtils.isEmpty(existFiles)) {
                for (File f : existFiles) {
                    if (f.isFile()) {
                        if (FileTypeHelper.isImageFile(f)
                                || FileTypeHelper.isVideoFile(f)) { // should be media file type
                            // remove from database
                            mediaFilesRepository.deleteMediaFile(f);
                        }

                    }
                    if (stopRequested) return;
                }
            }
        }


        // Entries without a cached local copy are dropped, so a favorite whose files were never
        // cached also ends in the "no images" broadcast.
        List<File> localFiles = toLocalFiles(files);
        if (CollectionUtils.isEmpty(localFiles)) {
            sendLocalBroadcast(FavoriteSaveAsReceiver.newNoImagesInFavoriteIntent(favoriteName));
            return;
        }
        int notifyId = notificationCount++;
        NotificationCompat.Builder builder = buildNotification(
                path,
                getString(R.string.favorite_save_as_format_favorite_to_dcim, favoriteName));
        // If the directory record cannot be found, the run ends silently, with no copy and no
        // broadcast.
        if (builder == null) {
            return;
        }

        int listSize = localFiles.size();
        for (int i = 0; i < listSize; i++) {

            if (stopRequested) return;

            File file = localFiles.get(i);
            try {
                // Commons IO creates the destination folder if needed and overwrites a file of the
                // same name.
                FileUtils.copyFileToDirectory(file, destination);
                // With 3 files, the text is set from favorite_progress with (1, 3), then (2, 3),
                // and then to all_finished after the last copy.
                if (i == listSize - 1) {
                    builder.setContentText(getString(R.string.all_finished));
                } else {
                    builder.setContentText(getString(R.string.favorite_progress, i + 1, listSize));
                }
                notificationHelper.showNotification(notifyId, builder);
                File newFile = new File(destination, file.getName());

                // short pause before registering the copied file as media
                try {
                    Thread.sleep(200);
                    mediaFilesRepository.insertMediaFile(newFile);
                } catch (InterruptedException e) {
                }
            } catch (IOException ignored) {
            }
        }
        // Sent after the loop even if some copies failed; it is not sent when a stop request
        // returns early.
        sendLocalBroadcast(FavoriteSaveAsReceiver.newSaveAsCompletedIntent(destination.getAbsolutePath()));
    }

    /**
     * Keeps input order; a null or empty list yields an empty list.
     */
    private List<File> toLocalFiles(List<NorravioFile> files) {
        List<File> out = new ArrayList<>();
        if (!CollectionUtils.isEmpty(files)) {
            for (NorravioFile file : files) {
                File cacheFile = DirectoryUtils.getFavLocalPath(file.getPath());
                if (cacheFile.exists()) {
                    out.add(cacheFile);
                }
            }
        }
        return out;
    }

    /**
     * Builds a notification whose tap opens FileInfosActivity for the directory, on top of the
     * NorravioHome and FileInfosActivity parent stacks; it returns null when the directory record
     * is missing.
     */
    private NotificationCompat.Builder buildNotification(NorravioPath path, CharSequence title) {
        NorravioDirectory directory;
        try {
            directory = ObjectDao.getDirectory(path);
        } catch (NorravioObjectNotFoundException e) {
            return null;
        }

        Intent openFileInfo = new Intent(this, FileInfosActivity.class);
        openFileInfo.putExtra("extra_selected_directory", directory);

        TaskStackBuilder builder = TaskStackBuilder.create(this);
        builder.addParentStack(NorravioHome.class);
        builder.addParentStack(FileInfosActivity.class);
        builder.addNextIntent(openFileInfo);

        // Request code 0 with FLAG_UPDATE_CURRENT makes every such notification share one
        // PendingIntent, so the newest run's directory extra replaces earlier ones.
        PendingIntent pendingIntent = builder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        return notificationHelper.createBuilder().setContentTitle(title)
                .setSmallIcon(R.drawable.icon_folder_favorite)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
    }
}
