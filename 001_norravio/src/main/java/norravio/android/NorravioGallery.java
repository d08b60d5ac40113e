/*
 * Full-screen swipeable gallery of the photos in one folder, opened at a chosen photo. onCreate
 * takes the selected path from saved state or the intent and runs GalleryLoadTask for the parent
 * folder. Helper listeners and tasks receive this activity and work through its package-private
 * gallery, galleryAdapter, selectedIndex and pendingLoads. preloadAround keeps downloads running
 * only for the current photo and one neighbour on each side. Deleting goes through a confirmation
 * dialog, then RemoveFilesDialog, whose onPathsSelected callback reloads the folder at a
 * neighbouring photo.
 */
package norravio.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Gallery;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norravio.android.adapter.NorravioGalleryAdapter;
import norravio.android.common.CachedNorravioFile;
import norravio.android.common.NorravioPath;
import norravio.android.common.exceptions.FatalException;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;
import norravio.android.fragment.ActionResultListener;
import norravio.android.fragment.ConfirmDialogFragment;
import norravio.android.fragment.PathListListener;
import norravio.android.fragment.RemoveFilesDialog;
import norravio.android.lansync.LANSyncFailedException;
import norravio.android.utils.ToastUtils;
import norravio.android.v2.constants.PathConstants;

/**
 * Norravio gallery activity.
 */
public class NorravioGallery extends NorravioObjectListActivity
        implements
            ActionResultListener,
            PathListListener{

    public static final String  EXTRA_SELECTED_PATH      = "selected_path";
    /**
     * Written in onSaveInstanceState. On recreation it takes precedence over the intent extra.
     */
    private static final String KEY_SELECTED_PATH_STATE  = "gallery.selected.path";
    /**
     * Preference flag. While it is false, onCreate shows the gesture guide overlay.
     */
    private static final String KEY_GESTURE_GUIDE_SHOWN  = "is_gesture_guide_showed";
    private static final String DIALOG_REMOVE_FILE       = "dialog_remove_file";
    private static final String DIALOG_OPEN_FILE         = "dialog_open_file";
    private static final String DIALOG_REMOVING_FILE     = "dialog_removing_file";

    static final String                  TAG               = NorravioGallery.class.getName();
    private static final int             REQUEST_ID        = 1;
    private static final int             ACTION_ID         = 1;
    private static final int             CONFIRM_ACTION_ID = 1;
    private static final int             MENU_ID           = 3;

    /**
     * The folder being browsed, derived from the selected photo's path. Its permission decides
     * whether the menu is inflated.
     */
    private NorravioPath                 parentPath;

    Gallery                              gallery;
    NorravioGalleryAdapter               galleryAdapter;
    ImageView                            gestureGuide;

    private boolean                      isActionBarHidden;

    /**
     * Adapter position of the photo on screen. The menu, save-state and delete handlers all read
     * it.
     */
    int                                  selectedIndex;
    /**
     * In-flight downloads keyed by path. The capacity of 3 matches the preload window of 2 *
     * PRELOAD_COUNT + 1.
     */
    Map<NorravioPath, GalleryDownloadTask> pendingLoads = new HashMap<NorravioPath, GalleryDownloadTask>(3);

    /**
     * Start NorravioGallery to show the thumbnails.
     *
     * @param context
     * @param file
     *            - The selected thumbnail photo.
     */
    public static void start(Context context, NorravioFile file) {
        // Only photos with a thumbnail may open the gallery. Any other file throws, and the
        // message starts with its name.
        if (!file.hasThumbnail())
            throw new IllegalArgumentException(file.getPath()
                    .getObjectName() + LANSyncFailedException.decodeString(""));
        Intent starter = new Intent(context, NorravioGallery.class);
        starter.putExtra(EXTRA_SELECTED_PATH, file.getPath());
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.gallery);
        legacyHook();

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);

        NorravioPath selectedPath = null;
        // Lookup order: saved state first, then the intent extra. If both are missing, the
        // activity shows an error toast and finishes before any field is set.
        if (savedInstanceState != null) {
            selectedPath = savedInstanceState.getParcelable(KEY_SELECTED_PATH_STATE);
        }
        if (selectedPath == null) {
            selectedPath = getIntent().getParcelableExtra(EXTRA_SELECTED_PATH);
        }
        if (selectedPath == null) {
            showToastMessage(getString(R.string.all_error_text));
            finish();
            return;
        }
        parentPath = selectedPath.getParent();
        gallery = (Gallery) findViewById(R.id.gallery);
        galleryAdapter = new NorravioGalleryAdapter(this);
        gallery.setAdapter(galleryAdapter);
        setupListeners();
        showGestureGuide();
        new GalleryLoadTask(this, parentPath, selectedPath).execute();
    }

    private void showGestureGuide() {
        SharedPreferences preferences = SessionManager.getInstance().getPreferences();
        // The guide and its click listener are set up only while the preference is still false.
        boolean isGestureGuideShowed = preferences.getBoolean(KEY_GESTURE_GUIDE_SHOWN, false);
        if (!isGestureGuideShowed) {
            gestureGuide = (ImageView) findViewById(R.id.gallery_gesture_guide);
            gestureGuide.setVisibility(View.VISIBLE);
            gestureGuide.setOnClickListener(new GestureGuideClickListener(this, preferences));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The bounds check covers an empty adapter and a stale index, so no path is saved for an
        // invalid position.
        if (selectedIndex >= 0 && selectedIndex < galleryAdapter.getCount()) {
            NorravioFile file = (NorravioFile) galleryAdapter.getItem(selectedIndex);
            if (file != null) {
                outState.putParcelable(KEY_SELECTED_PATH_STATE, file.getPath());
            }
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Preview-only folders get no gallery menu items at all.
        if (!parentPath.getPermission().isPreviewOnly()) {
            getMenuInflater().inflate(R.menu.gallery_menu, menu);
        }

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The group is disabled while the folder is empty, so item handlers run only when the
        // adapter has photos.
        if (galleryAdapter.getCount() == 0) {
            menu.setGroupEnabled(R.id.menu_gallery_group, false);
        } else {
            menu.setGroupEnabled(R.id.menu_gallery_group, true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The photo at selectedIndex is fetched before the switch. All three actions work on it.
        NorravioFile file = (NorravioFile) galleryAdapter.getItem(selectedIndex);
        String fileExtension = file.getPath().getFileExtension();

        switch (item.getItemId()) {
        case R.id.menu_gallery_remove:
            ConfirmDialogFragment.newInstance(
                    getString(R.string.confirm_delete_pictures_dialog_title),
                    String.format(getString(R.string.confirm_delete),
                            file.getPath().getObjectName()),
                    CONFIRM_ACTION_ID,
                    null)
                    .setCallback(this).show(getSupportFragmentManager(), DIALOG_REMOVE_FILE);
            return true;
        case R.id.menu_gallery_save_as:
            onFileAction(file);
            return true;
        case R.id.menu_gallery_share:
            verifyPhone((NorravioObject) file);
            return true;
        }
        return false;
    }


    private void setupListeners() {
        gallery.setOnItemSelectedListener(new GalleryItemSelectedListener(this));
        gallery.setOnItemClickListener(new GalleryItemClickListener(this));
    }

    /**
     * When the flag is true, the bar is hidden and the flag cleared. Otherwise the bar is shown
     * and the flag set, so successive calls alternate.
     */
    final void toggleActionBar() {
        ActionBar actionBar = getSupportActionBar();

        if (isActionBarHidden) {
            actionBar.hide();
            isActionBarHidden = false;
        } else {
            actionBar.show();
            isActionBarHidden = true;
        }
    }

    /**
     * Builds the window of paths to download: one on each side of position plus position itself,
     * skipping cached files. In-flight loads outside that window are cancelled, and a load is
     * started for each window path not already pending. For example, with 5 photos at position 0,
     * index -1 stops the left loop and the window is indexes 0 and 1. Any pending load for index 3
     * is cancelled.
     */
    void preloadAround(int position) {

        final int PRELOAD_COUNT = 1;

        List<NorravioPath> paths = new ArrayList<NorravioPath>(PRELOAD_COUNT * 2 + 1);
        final int count = galleryAdapter.getCount();

        for (int i = 1; i <= PRELOAD_COUNT; i += 1) {
            int idx = position - i;
            // Indexes below 0 only get smaller as i grows, so the loop stops at the first one.
            if (idx < 0) {
                break;
            }
            addPathIfNotCached(paths, idx);
        }
        addPathIfNotCached(paths, position);

        for (int i = 1; i <= PRELOAD_COUNT; i += 1) {
            int idx = position + i;
            if (idx >= count) {
                break;
            }
            addPathIfNotCached(paths, idx);
        }

        // Stale keys are collected first and removed afterwards, because removing during iteration
        // over keySet would throw ConcurrentModificationException.
        List<NorravioPath> toRemove = new ArrayList<NorravioPath>();
        for (NorravioPath path : pendingLoads.keySet()) {
            if (!paths.contains(path)) {
                toRemove.add(path);
            }
        }

        for (NorravioPath path : toRemove) {
            GalleryDownloadTask task = pendingLoads.remove(path);
            // cancel(false) asks the task to stop without interrupting a download already running.
            task.cancel(false);
        }

        for (NorravioPath path : paths) {
            if (!pendingLoads.containsKey(path)) {
                GalleryDownloadTask task = new GalleryDownloadTask(this, path);
                task.execute();
                pendingLoads.put(path, task);
            }
        }
    }

    /**
     * Files that are already CachedNorravioFile instances need no download and are left out of the
     * window.
     */
    private void addPathIfNotCached(List<NorravioPath> paths, int i) {
        NorravioFile file = (NorravioFile) galleryAdapter.getItem(i);
        if (!(file instanceof CachedNorravioFile)) {
            paths.add(file.getPath());
        }
    }

    final void onDirectoryNotFound() {
        ToastUtils.showToast(this, R.string.file_infos_directory_not_found);
        finish();
    }

    /**
     * Cancels every in-flight download and empties the map. onDestroy calls it so no load outlives
     * the activity.
     */
    final void cancelPendingLoads() {
        for (GalleryDownloadTask task : pendingLoads.values()) {
            task.cancel(false);
        }
        pendingLoads.clear();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        // The menu key toggles the action bar but is still passed on to super.
        case KeyEvent.KEYCODE_MENU:
            toggleActionBar();
            break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initDelegate(int lastTransactionId) {
    }

    @Override
    protected void onDestroy() {
        cancelPendingLoads();
        super.onDestroy();
    }

    @Override
    public void onActionResult(int action, String result) {
        switch(action) {
        // Once confirmed, the selected photo's path is handed alone to RemoveFilesDialog, with
        // this activity as its callback. Any other action id throws.
        case CONFIRM_ACTION_ID:
            NorravioFile file = (NorravioFile) galleryAdapter.getItem(selectedIndex);
            ArrayList<NorravioPath> paths = new ArrayList<NorravioPath>(1);
            paths.add(file.getPath());
            RemoveFilesDialog df = RemoveFilesDialog.newInstance(paths);
            df.setCallback(this);
            df.show(getSupportFragmentManager(), DIALOG_REMOVING_FILE);
            break;
        default:
            throw new FatalException(PathConstants.xorDecode(""));
        }
    }

    @Override
    public void onPathsSelected(List<NorravioPath> paths) {
        GalleryLoadTask task = null;
        if (galleryAdapter.getCount() == 1) {
            task =  new GalleryLoadTask(this, parentPath, null);
        } else {
            if (selectedIndex == galleryAdapter.getCount() - 1) {
                selectedIndex -= 1;
            } else {
                selectedIndex += 1;
            }
            NorravioFile file = (NorravioFile) galleryAdapter.getItem(selectedIndex);
            task = new GalleryLoadTask(this, parentPath, file.getPath());
        }
        task.execute();
    }
}
