/*
 * Shows the contents of one remote directory as a list whose row 0 is a virtual parent-folder
 * entry, and runs the file operations offered from it: open, share, favorite, rename, move, copy,
 * delete, create a folder or note, and upload. onCreate resolves the directory from the intent,
 * reads its stored sort order and wires FileListLoader, whose callback feeds showExplorer. Reloads
 * are also started by broadcasts, by onResume and by the end of each background task. Picker
 * results are stored in onActivityResult and dispatched once in onResume. Background tasks write
 * to the shared SQLite database inside transactions, the running BoundAsyncTask is tracked in
 * currentBoundTask_ and carried across configuration changes with the loaded list, and onPause
 * writes the chosen sort order back to the directory record.
 */
package norravio.android;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.ActionBar;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.ListView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.google.analytics.tracking.android.EasyTracker;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import norravio.android.adapter.NorravioObjectListAdapter;
import norravio.android.common.ActivityResult;
import norravio.android.common.BoundAsyncTask;
import norravio.android.common.sort.NorravioObjectSort;
import norravio.android.common.NorravioPath;
import norravio.android.common.NorravioTime;
import norravio.android.common.Preconditions;
import norravio.android.common.exceptions.ConnectionException;
import norravio.android.common.exceptions.FatalException;
import norravio.android.common.exceptions.NorravioObjectNotFoundException;
import norravio.android.common.exceptions.RequestException;
import norravio.android.connection.NorravioRequestHelper;
import norravio.android.connection.ObjectMetadata;
import norravio.android.dao.FavoriteObjectDAO;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;
import norravio.android.dao.NorravioObjectDAO;
import norravio.android.delegate.FavoriteManager;
import norravio.android.delegate.FileListInfoBoardDelegate;
import norravio.android.delegate.FileListLoader;
import norravio.android.delegate.OpenFileDelegate;
import norravio.android.delegate.PublishObjDelegate;
import norravio.android.delegate.TransportDelegate;
import norravio.android.fragment.AlertDialogFragment;
import norravio.android.fragment.DeleteObjectsDialogFragment;
import norravio.android.fragment.NewDirDialogFragment;
import norravio.android.fragment.NewFileDialogFragment;
import norravio.android.fragment.NewNoteDialogFragment;
import norravio.android.fragment.OKCancelDialogFragment;
import norravio.android.fragment.PublishObjDialogFragment;
import norravio.android.fragment.RenameDialogFragment;
import norravio.android.fragment.ObjectCallback;
import norravio.android.fragment.SearchDialogFragment;
import norravio.android.utils.AccountUtils;
import norravio.android.utils.ArrayUtils;
import norravio.android.utils.UriPathUtils;
import norravio.android.utils.DirectoryUtils;
import norravio.android.utils.GAEventCategory;
import norravio.android.utils.IntentUtils;
import norravio.android.utils.LogUtils;
import norravio.android.utils.MediaGalleryHelper;
import norravio.android.utils.NorravioObjectUtils;
import norravio.android.utils.UIUtils;
import norravio.android.widget.NsSecurityActionBarActivity;
import norravio.android.widget.QuickActionMenu;

/**
 * The activity implements Checkable itself so that select-all in the multi-choice action mode can
 * be held as a checked state. The other interfaces are callbacks from the dialog fragments and
 * delegates it opens.
 */
public class NorravioExplorer
        extends NsSecurityActionBarActivity
        implements Checkable, PublishObjDialogFragment.PublishNorravioObjectListener,
        NewDirDialogFragment.OnNewDirListener,
        NewFileDialogFragment.NewFileListener,
        NewNoteDialogFragment.NewNoteListener,
        QuickActionMenu.QuickActionMenuListener,
        OKCancelDialogFragment.OnPositiveButtonClickListener,
        ObjectCallback,
        RenameDialogFragment.RenameInputFinishedListener,
        OpenFileDelegate.OpenFileDelegateHolder,
        PublishObjDelegate.PublishObjDelegateHolder,
        DeleteObjectsDialogFragment.OnDeleteFinishListener {

    /**
     * Receivers reload only when the intent's INTENT_PARAM_DIR_PATH equals the directory shown
     * here, so explorers for other directories ignore this action. This one reloads with the first
     * startLoadDBTask flag true.
     */
    public static final String BROADCAST_REFRESH = "norravio.android.REFRESH";
    /**
     * Matched the same way as BROADCAST_REFRESH, but the reload passes false for both
     * startLoadDBTask flags.
     */
    public static final String BROADCAST_READDB = "norravio.android.READDB";
    /**
     * Holds a parcelable NorravioPath of the directory to show. The broadcast receivers read the
     * same key.
     */
    public static final String INTENT_PARAM_DIR_PATH = "dir_path";
    /**
     * Holds a parcelable NorravioPath of an object to select. When it is present it takes
     * precedence over INTENT_PARAM_DIR_PATH, and the explorer opens the object's parent.
     */
    public static final String INTENT_PARAM_OBJ_PATH = "obj_path";
    /**
     * Item ids for the quick action menu. onContextMenuItemSelected switches on them, so each
     * value must stay distinct.
     */
    public static final int CONTEXT_MENU_OPEN_ORIGINAL_PIC = 1;
    public static final int CONTEXT_MENU_SAVE_AS = 2;
    public static final int CONTEXT_MENU_PUBLISH_OBJECT = 3;
    public static final int CONTEXT_MENU_DELETE_OBJECT = 4;
    public static final int CONTEXT_MENU_ADD_FAVORITE = 5;
    public static final int CONTEXT_MENU_REMOVE_FAVORITE = 6;
    public static final int CONTEXT_MENU_RENAME = 7;
    public static final int CONTEXT_MENU_MOVE = 8;
    public static final int CONTEXT_MENU_DETAILS = 9;
    public static final int CONTEXT_MENU_COPY = 10;
    static final String TAG = NorravioExplorer.class.getName();
    /**
     * Bundle key under which the absolute path of currentUploadSrcFile_ is kept when the activity
     * is recreated.
     */
    private static final String BUNDLE_UPLOAD_SRCFILE = "explorer.upload_src_file";
    private final static String FARGMENT_TAG_RENAME_ENTRY = "dialog_rename_entry";
    private final static String FRAGMENT_TAG_SEARCH = "dialog_search";
    private static final String FRAGMENT_TAG_DUPLICATE_NAME = "dialog_duplicate_name";
    private static final String FRAGMENT_TAG_MALFORMED_NAME = "dialog_malformed_name";
    private static final String FRAGMENT_TAG_TOO_MANY_OBJECTS = "dialog_too_many_objects";
    private static final String FRAGMENT_TAG_UPLOAD_FILE_NAME_ENTRY = "dialog_upload_file_name_entry";
    private static final String FRAGMENT_TAG_FOLDER_NAME_ENTRY = "dialog_folder_name_entry";
    private static final String FRAGMENT_TAG_REMOVE_FILE = "dialog_remove_file";
    private static final String FRAGMENT_TAG_REMOVE_FAVORITE = "dialog_remove_favorite";
    private static final String FRAGMENT_TAG_ADD_FAVORITE_SUCCESS = "dialog_add_favorite_success";
    private static final String FRAGMENT_TAG_PUBLISH_OBJECT = "dialog_publish_object";
    private static final String FRAGMENT_TAG_REMOVING_FILES = "dialog_removing_files";
    private static final String FRAGMENT_TAG_BATCH_REMOVE = "dialog_remove_files";
    /**
     * Ids passed to OKCancelDialogFragment and returned to onPositiveButtonClick. These four share
     * one switch, so they must stay distinct. They may overlap SHOW_DIALOG_ID_* values, because
     * those ids reach showDialogFragment only.
     */
    private static final int OK_CANCEL_DIALOG_ID_REMOVE_FAVORITE = 2;
    private static final int OK_CANCEL_DIALOG_ID_REMOVE_FILE = 1;
    private static final int SHOW_DIALOG_ID_DUPLICATE_NAME = 2;
    private static final int SHOW_DIALOG_ID_MALFORMED_NAME = 1;
    private static final int SHOW_DIALOG_ID_TOO_MANY_OBJECTS = 3;
    /**
     * Ids for the activity-managed dialogs built in onCreateDialog. They take effect only when
     * UIUtils.createDialog returns null for the same id.
     */
    private static final int DIALOG_NEW_DIR = 1;
    private static final int DIALOG_DELETING = 2;
    private static final int DIALOG_RENAMING = 3;
    private static final int DIALOG_DELETING_FAVORITE = 4;
    private static final int OK_CHECK_FAVORITE_LIST = 3;
    private static final int OK_CANCEL_DIALOG_ID_BATCH_REMOVE = 4;
    /**
     * Request codes for startActivityForResult. onResume switches on them and throws
     * FatalException for any code it does not list.
     */
    private static final int ACTIVITY_REQ_MEDIA = 2;
    private static final int ACTIVITY_REQ_SPECIFIED_PATH = 1;
    private static final int ACTIVITY_REQ_URI_PATH = 3;
    private static final int ACTIVITY_REQ_MULTIPLE_URI_PATH = 4;
    /**
     * Passed to the gallery picker callback and compared again in onHanlderSuccess. Photo results
     * therefore arrive there, not through onActivityResult.
     */
    private static final int REQUEST_CODE_SELECT_IMAGES = 753;
    /**
     * The directory shown here, fixed in onCreate. Broadcasts are matched against it, and every
     * reload and every new child path is built from it.
     */
    private NorravioPath parentDirPath_;
    /**
     * Permission of the opened directory, not of each item. It decides whether the gallery and
     * upload menu items appear and whether tapping a file may open it.
     */
    private NSSandbox.Permission mPermission;
    /**
     * Object to scroll to after each load. It stays null when the activity was opened with a
     * directory path only.
     */
    private NorravioPath selectedObjPath_;
    private PublishObjDelegate publishObjDelegate_;
    private ListView nolv_;
    private NorravioObjectListAdapter nola_;
    private BroadcastReceiver mReadDBReceiver;
    private BroadcastReceiver mRefreshReceiver;
    private BroadcastReceiver mFavoriteReveiver;
    /**
     * Local file picked for an upload that still awaits a name or a check. If it is a transport
     * file, cancelUpload and a failed checkUploadSourceFile delete it.
     */
    private File currentUploadSrcFile_;
    /**
     * Set once a load has finished. Only then is the adapter's list retained and shown again after
     * a configuration change.
     */
    private boolean explorerRefreshed_;
    /**
     * Task used for cancellation and rebinding. startNewDirTask refuses to start while it is
     * non-null, and the bound tasks clear it in onPostExecute.
     */
    private BoundAsyncTask currentBoundTask_;
    /**
     * Result saved by onActivityResult and consumed by onResume. It is null when nothing is
     * pending.
     */
    private ActivityResult activityResult_;
    private FileListInfoBoardDelegate fileListInfoBoardDelegate_;
    private FileListLoader fileListLoader_;
    private TransportDelegate transportDelegate_;
    private OpenFileDelegate openFileDelegate_;
    /**
     * Whether the last shown list holds a file with a thumbnail. onPrepareOptionsMenu reads it to
     * show or hide the gallery item.
     */
    private boolean hasImageFile_;
    /**
     * The ordering currently applied. oldSortFunction_ holds the value last stored in the
     * database, and onPause writes only when the two differ by reference.
     */
    private NorravioObjectSort sortFunction_;
    private NorravioObjectSort oldSortFunction_;
    private SwipeRefreshLayout srl_;
    /**
     * Select-all state of the Checkable implementation, flipped from the action mode menu.
     */
    private boolean isChecked;
    /**
     * Non-null only between onCreateActionMode and onDestroyActionMode. getCheckedItemCount
     * requires it to be set.
     */
    private ActionMode mChoiceActionMode;

    /**
     * Opens the object in a new explorer activity with the animation turned off. finish also
     * suppresses the transition, so moving down and back up the tree is not animated. Callers pass
     * directories.
     */
    public static void openNsObject(Context context, NorravioObject no) {
        Intent intent = new Intent(context, NorravioExplorer.class);
        intent.putExtra(INTENT_PARAM_DIR_PATH, no.getPath());
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    /**
     * Builds the delegates first, because FileListLoader needs the info board delegate and its
     * callbacks need the list. It then resolves the directory, its sort order, title and logo, and
     * wires the list and receivers. Last, it restores a retained task and list after a
     * configuration change.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.explorer);
        setDefaultLogo();

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
        }
        publishObjDelegate_ = new PublishObjDelegate(this);
        fileListInfoBoardDelegate_ = new FileListInfoBoardDelegate(this);
        transportDelegate_ = new TransportDelegate(this, true);
        openFileDelegate_ = new OpenFileDelegate(this);
        fileListLoader_ = new FileListLoader(this, fileListInfoBoardDelegate_);
        fileListLoader_.setOnShowFileItemsListener(new FileListLoader.OnShowFileItemsListener() {
            @Override
            public void showFileItems(List<NorravioObject> objectList) {
                NorravioExplorer.this.showExplorer(objectList);
            }
        });
        fileListLoader_.setOnRefreshFinishedListener(new FileListLoader.OnRefreshFinishedListener() {
            @Override
            public void refreshFinished(boolean isManualRefresh) {
                // Marks the list as loaded so it is retained on rotation. It also stops the swipe
                // spinner, whichever source started the load.
                explorerRefreshed_ = true;
                srl_.setRefreshing(false);
            }
        });

        // An object path wins: its parent is opened, and the object is remembered so showExplorer
        // can scroll to it.
        NorravioPath selectedPath = getIntent().getParcelableExtra(INTENT_PARAM_OBJ_PATH);
        if (selectedPath == null) {
            parentDirPath_ = getIntent().getParcelableExtra(INTENT_PARAM_DIR_PATH);
        } else {
            parentDirPath_ = selectedPath.getParent();
            selectedObjPath_ = selectedPath;
        }
        mPermission = parentDirPath_.getPermission();

        NorravioDirectory parentDir;
        // The directory must already exist in the local database. An absent record ends in
        // FatalException rather than a message to the user.
        try {
            parentDir = NorravioObjectDAO.getDir(NorravioGlobalHelper.instance().getDB(),
                    parentDirPath_);
        } catch (NorravioObjectNotFoundException e) {
            throw new FatalException("why the opened directory not exists?", e);
        }

        sortFunction_ = parentDir.getSortFunction();
        // Holds the same reference as sortFunction_, so onPause writes nothing until the user
        // picks another order.
        oldSortFunction_ = sortFunction_;

        String titleName;
        // The root shows the sandbox display name, and any other directory shows its own name.
        if (parentDirPath_.isRoot()) {
            titleName = parentDirPath_.getSandbox().getDisplayName();
        } else {
            titleName = parentDirPath_.getObjectName();
        }
        actionBar.setTitle(titleName);
        NSSandbox sandbox = parentDirPath_.getSandbox();
        // Logo precedence: an owned photo bucket comes before favorite status, which comes before
        // the plain folder icon.
        if (sandbox.isPhotoBucket() && sandbox.isOwner()) {
            actionBar.setLogo(R.drawable.icon_folder_camera);
        } else if (FavoriteManager.isFavorite(parentDirPath_)) {
            actionBar.setLogo(R.drawable.icon_folder_star);
        } else {
            actionBar.setLogo(R.drawable.icon_folder);
        }

        if (savedInstanceState != null) {
            restoreSavedInstanceState(savedInstanceState);
        }

        srl_ = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        UIUtils.setColorSchemeResources(srl_);
        // Pull-to-refresh is the only caller here that passes true for both startLoadDBTask flags.
        srl_.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                EasyTracker.getTracker().trackEvent(
                        GAEventCategory.FILE_OP.getString(), "Refresh File List - Pull Down", "-", 0l);

                fileListLoader_.startLoadDBTask(parentDirPath_, true, true);
            }
        });

        // Show dir contents
        nolv_ = (ListView) findViewById(R.id.file_list_explorer);
        nola_ = new NorravioObjectListAdapter(this);
        nolv_.setAdapter(nola_);
        batchForContextMenu(nolv_);
        setupItemClickListener(nolv_);
        // The receivers registered here are unregistered in onDestroy.
        registerBroadcasts();

        // Non-null only after a configuration change. A task is rebound only if it has not
        // finished, so a task that completed during the change is dropped. The list is shown only
        // if a load had finished.
        RetainConfigurationParam retainParam = (RetainConfigurationParam) getLastCustomNonConfigurationInstance();
        if (retainParam != null) {
            explorerRefreshed_ = retainParam.explorerRefreshed_;

            BoundAsyncTask task = retainParam.boundTask_;
            if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
                currentBoundTask_ = task;
                currentBoundTask_.boundToParent(this);
            }

            if (explorerRefreshed_) {
                showExplorer(retainParam.objects_);
            }
        }
    }

    /**
     * Only the pending upload file survives through the bundle. The list and tasks come from the
     * retained configuration instance instead.
     */
    private void restoreSavedInstanceState(Bundle savedInstanceState) {
        String srcFile = savedInstanceState.getString(BUNDLE_UPLOAD_SRCFILE);
        if (srcFile != null) {
            currentUploadSrcFile_ = new File(srcFile);
        }
    }

    /**
     * Saves only the pending upload path. restoreSavedInstanceState turns it back into a File in
     * onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (currentUploadSrcFile_ != null) {
            outState.putString(BUNDLE_UPLOAD_SRCFILE, currentUploadSrcFile_.getAbsolutePath());
        }
    }

    /**
     * Hands the bound task, a clone of the shown objects and the loaded flag to the next instance.
     * RetainConfigurationParam rejects a true flag that comes with a null list.
     */
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        super.onRetainCustomNonConfigurationInstance();
        return new RetainConfigurationParam(currentBoundTask_,
                nola_ == null ? null : nola_.cloneObjects(), explorerRefreshed_);
    }

    /**
     * Called by DeleteObjectsDialogFragment after a batch delete. It ends multi-select, which
     * batchDelete left open so the checked positions could be read at confirmation, and then
     * reloads.
     */
    @Override
    public void onDeleteFinish(List<NorravioPath> nsPathList) {
        if (mChoiceActionMode != null) {
            mChoiceActionMode.finish();
        }
        fileListLoader_.startLoadDBTask(parentDirPath_, true, false);
    }

    /**
     * Registers three receivers. Two global ones reload only when the intent's directory path
     * equals parentDirPath_. One on LocalBroadcastManager reloads on any favorite-removal intent,
     * whatever its path. Each must be unregistered through the manager it was registered with.
     */
    private void registerBroadcasts() {
        mReadDBReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtils.d(TAG, "ReadDBReceiver#onReceive()");
                NorravioPath dirPath = intent.getParcelableExtra(NorravioExplorer.INTENT_PARAM_DIR_PATH);
                // equals is called on parentDirPath_, so an intent without a path simply does not
                // match.
                if (parentDirPath_.equals(dirPath)) {
                    Log.d(TAG,
                            "read DB and refresh exlorer on: "
                                    + String.valueOf(parentDirPath_));
                    fileListLoader_.startLoadDBTask(parentDirPath_, false, false);
                }
            }
        };
        registerReceiver(mReadDBReceiver, new IntentFilter(BROADCAST_READDB));

        mRefreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtils.d(TAG, "RefreshReceiver#onReceive()");
                NorravioPath path = intent.getParcelableExtra(
                        NorravioExplorer.INTENT_PARAM_DIR_PATH);
                if (parentDirPath_.equals(path)) {
                    LogUtils.d(TAG,
                            "refresh explorer on: " + String.valueOf(parentDirPath_));
                    fileListLoader_.startLoadDBTask(parentDirPath_, true, false);
                }
            }
        };
        registerReceiver(mRefreshReceiver, new IntentFilter(BROADCAST_REFRESH));

        mFavoriteReveiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                fileListLoader_.startLoadDBTask(parentDirPath_, false, false);
            }

        };
        IntentFilter intentFilter = new IntentFilter(
                "norravio.android.action.RECEIVER_REMOVE_TASK");
        LocalBroadcastManager.getInstance(this).registerReceiver(mFavoriteReveiver, intentFilter);
    }

    /**
     * Shows a simple failure alert, each id under its own fragment tag. An unknown id is treated
     * as a programming error and throws FatalException.
     */
    private void showDialogFragment(int dialogId) {
        switch (dialogId) {
            case SHOW_DIALOG_ID_MALFORMED_NAME:
                AlertDialogFragment.newInstance(getString(R.string.operation_failed),
                        getString(R.string.malformed_name))
                        .show(getSupportFragmentManager(), FRAGMENT_TAG_MALFORMED_NAME);
                break;

            case SHOW_DIALOG_ID_DUPLICATE_NAME:
                AlertDialogFragment.newInstance(getString(R.string.operation_failed),
                        getString(R.string.duplicate_name))
                        .show(getSupportFragmentManager(), FRAGMENT_TAG_DUPLICATE_NAME);
                break;

            case SHOW_DIALOG_ID_TOO_MANY_OBJECTS:
                AlertDialogFragment.newInstance(getString(R.string.operation_failed),
                        getString(R.string.too_many_objects_to_delete))
                        .show(getSupportFragmentManager(), FRAGMENT_TAG_TOO_MANY_OBJECTS);
                break;

            default:
                throw new FatalException("Unknown dialog fragment id");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.explorer_menu, menu);
        return true;
    }

    /**
     * Runs again whenever showExplorer calls supportInvalidateOptionsMenu, so the gallery item
     * follows hasImageFile_ after each load. Upload is hidden when the directory is read-only.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.menu_explorer_gallery_view).setVisible(hasImageFile_ && mPermission.isReadable());
        menu.findItem(R.id.menu_explorer_upload).setVisible(!mPermission.isReadOnly());
        return true;
    }

    /**
     * Returns false only for ids not listed here, leaving them to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.menu_search:
                SearchDialogFragment.newInstance(parentDirPath_).show(
                        getSupportFragmentManager(), FRAGMENT_TAG_SEARCH);
                break;

            case R.id.menu_explorer_gallery_view:
                EasyTracker.getTracker().trackEvent(
                        GAEventCategory.PICTURE.getString(), "Show Thumbnail", "-", 0l);
                Intent intent = new Intent(this, NorravioGridViewer.class);
                intent.putExtra(INTENT_PARAM_DIR_PATH, parentDirPath_);
                startActivity(intent);
                break;

            // onAddObjectClick and onUploadObjectClick take a small index, not the menu id. The
            // mapping here must match their switch cases.
            case R.id.menu_explorer_add_text:
                onAddObjectClick(0);
                break;

            case R.id.menu_explorer_add_folder:
                onAddObjectClick(1);
                break;

            case R.id.menu_explorer_upload_photo:
                onUploadObjectClick(0);
                break;

            case R.id.menu_explorer_upload_video:
                onUploadObjectClick(1);
                break;

            case R.id.menu_explorer_upload_any_file:
                onUploadObjectClick(2);
                break;

            // Each sort item toggles. Its descending order becomes ascending, and any other
            // current order, including another key, becomes descending. For example, from
            // BY_SIZE_ASC one tap on name gives ALPHABETICALLY_DESC and a second tap gives
            // ALPHABETICALLY_ASC. The shown list is re-sorted in memory without a reload.
            case R.id.menu_explorer_sort_alphabetically:
                if (sortFunction_ == NorravioObjectSort.ALPHABETICALLY_DESC) {
                    sortFunction_ = NorravioObjectSort.ALPHABETICALLY_ASC;
                    EasyTracker.getTracker().trackEvent(
                            GAEventCategory.FILE_OP.getString(), "Reorder File", "By Name - Asc", 0l);
                } else {
                    sortFunction_ = NorravioObjectSort.ALPHABETICALLY_DESC;
                    EasyTracker.getTracker().trackEvent(
                            GAEventCategory.FILE_OP.getString(), "Reorder File", "By Name - Desc", 0l);
                }
                showExplorer(nola_.getObjects());
                break;

            case R.id.menu_explorer_sort_by_size:
                if (sortFunction_ == NorravioObjectSort.BY_SIZE_DESC) {
                    sortFunction_ = NorravioObjectSort.BY_SIZE_ASC;
                    EasyTracker.getTracker().trackEvent(
                            GAEventCategory.FILE_OP.getString(), "Reorder File", "By Size - Asc", 0l);
                } else {
                    sortFunction_ = NorravioObjectSort.BY_SIZE_DESC;
                    EasyTracker.getTracker().trackEvent(
                            GAEventCategory.FILE_OP.getString(), "Reorder File", "By Size - Desc", 0l);
                }
                showExplorer(nola_.getObjects());
                break;

            case R.id.menu_explorer_sort_by_date:
                if (sortFunction_ == NorravioObjectSort.BY_DATE_DESC) {
                    sortFunction_ = NorravioObjectSort.BY_DATE_ASC;
                    EasyTracker.getTracker().trackEvent(
                            GAEventCategory.FILE_OP.getString(), "Reorder File", "By MTime - Asc", 0l);
                } else {
                    sortFunction_ = NorravioObjectSort.BY_DATE_DESC;
                    EasyTracker.getTracker().trackEvent(
                            GAEventCategory.FILE_OP.getString(), "Reorder File", "By MTime - Desc", 0l);
                }
                showExplorer(nola_.getObjects());
                break;

            default:
                handled = false;
                break;
        }

        return handled;
    }

    /**
     * Builds each item's menu from that item's own permission. The first argument is a running
     * counter, so items are numbered in the order they are added. Take a thumbnail file that is
     * not a favorite and passes all permission checks: publish 0, favorite 1, rename 2, move 3,
     * copy 4, delete 5, save as 6, original 7, details 8.
     */
    @Override
    public void onCreateQuickActionMenu(QuickActionMenu menu,
                                        QuickActionMenu.QuickActionMenuInfo info) {
        if (info.position == 0) {
            // The first item is "parent folder"
            return;
        }

        int __add_menu_id = 0;
        NorravioObject no = (NorravioObject) nola_.getItem(info.position);
        NSSandbox.Permission permission = no.getPath().getPermission();
        if (!permission.isWriteOnly()
                && !permission.isNoRightOrUndefined()) {

            menu.add(__add_menu_id++, CONTEXT_MENU_PUBLISH_OBJECT, R.string.publish, R.drawable.ic_share_white_24dp);

            // When isContainInFavorite is true for an item that is not itself a favorite, neither
            // favorite action is added.
            if (FavoriteManager.isFavorite(no.getPath())) {
                menu.add(__add_menu_id++, CONTEXT_MENU_REMOVE_FAVORITE, R.string.cancel_favorite, R.drawable.ic_close_white_24dp);
            } else if (!FavoriteManager.isContainInFavorite(no.getPath())) {
                menu.add(__add_menu_id++, CONTEXT_MENU_ADD_FAVORITE, R.string.favorite, R.drawable.ic_star_white_24dp);
            }

            if (permission.isWritable()) {
                menu.add(__add_menu_id++, CONTEXT_MENU_RENAME, R.string.rename, R.drawable.ic_mode_edit_white_24dp);
            }

            if (permission.isReadableAndWritable()) {
                menu.add(__add_menu_id++, CONTEXT_MENU_MOVE, R.string.move, R.drawable.ic_swap_horiz_white_24dp);
            }

            if (permission.isReadable()) {
                menu.add(__add_menu_id++, CONTEXT_MENU_COPY, R.string.copy, R.drawable.ic_content_copy_white_24dp);
            }

            if (permission.isWritable()) {
                menu.add(__add_menu_id++, CONTEXT_MENU_DELETE_OBJECT, R.string.delete,R.drawable.ic_delete_white_24dp);
            }

            if (no instanceof NorravioFile) {
                menu.add(__add_menu_id++, CONTEXT_MENU_SAVE_AS, R.string.save_as,R.drawable.ic_file_download_white_24dp);
            }

            if (no instanceof NorravioFile) {
                NorravioFile nf = (NorravioFile) no;
                if (nf.hasThumbnail()) {
                    menu.add(__add_menu_id++, CONTEXT_MENU_OPEN_ORIGINAL_PIC, R.string.open_original_pic, R.drawable.ic_crop_original_white_24dp);
                }
            }

        }
        // Details is added for every row except row 0, even when the permission check above fails.
        menu.add(__add_menu_id++, CONTEXT_MENU_DETAILS, R.string.norravio_object_info,R.drawable.ic_info_outline_white_24dp);

    }

    /**
     * Maps the chosen quick action back to the adapter position the menu was opened on.
     */
    @Override
    public boolean onQuickActionItemSelected(QuickActionMenu.QuickActionItem item, QuickActionMenu.QuickActionMenuInfo info) {
        return onContextMenuItemSelected(item.getItemId(), info.position);
    }

    /**
     * Acts on the item at the given adapter position and returns false for a null item or an
     * unknown id. Dialog-based actions pass the position on, and the later callback looks the item
     * up again in the adapter. The list must therefore be unchanged in between.
     */
    private boolean onContextMenuItemSelected(int menuItemId, int position) {
        boolean handled = false;

        NorravioObject no = (NorravioObject) nola_.getItem(position);
        if (no == null) {
            return false;
        }
        switch (menuItemId) {
            case CONTEXT_MENU_OPEN_ORIGINAL_PIC: {
                // Open-original is added only for NorravioFile items with a thumbnail, so this
                // check holds for menus built by onCreateQuickActionMenu.
                Preconditions.checkState(no instanceof NorravioFile);
                NorravioFile norravioFile = (NorravioFile) no;
                EasyTracker.getTracker().trackEvent(
                        GAEventCategory.PICTURE.getString(), "Open Original Pic", "-", 0l);

                openFileDelegate_.openFile(norravioFile);
                handled = true;
                break;
            }

            case CONTEXT_MENU_SAVE_AS: {
                // Save-as is only added for NorravioFile items.
                Preconditions.checkState(no instanceof NorravioFile);
                String fileExtension = no.getPath().getFileExtension();
                EasyTracker.getTracker().trackEvent(
                        GAEventCategory.FILE_OP.getString(), "Save As File",
                        fileExtension == null ? "-" : fileExtension, 0l);

                openFileDelegate_.saveAsFile((NorravioFile) no);
                handled = true;
                break;
            }

            case CONTEXT_MENU_PUBLISH_OBJECT: {
                if (no instanceof NorravioFile) {
                    String fileExtension = no.getPath().getFileExtension();
                    EasyTracker.getTracker().trackEvent(
                            GAEventCategory.SHARE.getString(),
                            "Share File - Explorer",
                            fileExtension == null ? "-" : fileExtension, 0l);
                } else {
                    EasyTracker.getTracker().trackEvent(
                            GAEventCategory.SHARE.getString(),
                            "Share File - Explorer", "Folder", 0l);
                }
                PublishObjDialogFragment.newInstance(no.getPath().getObjectName(), position).show(
                        getSupportFragmentManager(), FRAGMENT_TAG_PUBLISH_OBJECT);
                handled = true;
                break;
            }

            // The position travels as the string argument and is parsed back in
            // onPositiveButtonClick.
            case CONTEXT_MENU_DELETE_OBJECT: {
                OKCancelDialogFragment.newInstance(
                        getString(R.string.confirm_delete_dialog_title),
                        String.format(getString(R.string.confirm_delete), no.getPath()
                                .getObjectName()),
                        OK_CANCEL_DIALOG_ID_REMOVE_FILE, Integer.toString(position))
                        .setOnPositiveButtonClickListener(this)
                        .show(getSupportFragmentManager(), FRAGMENT_TAG_REMOVE_FILE);
                handled = true;
                break;
            }

            case CONTEXT_MENU_ADD_FAVORITE: {

                EasyTracker.getTracker().trackEvent(
                        GAEventCategory.FAVORITE.getString(), "Add Favorite - Explorer", "-", 0l);
                // The favorite is added before the reload. The success dialog's positive button
                // returns OK_CHECK_FAVORITE_LIST, which opens the favorite list.
                FavoriteManager.addToFavorites(this, no);
                this.fileListLoader_.startLoadDBTask(parentDirPath_, false, false);

                OKCancelDialogFragment.newInstance(
                        String.format(getString(R.string.add_to_favorite_success_title),
                                no.getPath().getObjectName()),
                        getString(R.string.add_to_favorite_success_text),
                        getString(R.string.check_favorite_list),
                        getString(R.string.OK),
                        OK_CHECK_FAVORITE_LIST, null).setOnPositiveButtonClickListener(this)
                        .show(getSupportFragmentManager(), FRAGMENT_TAG_ADD_FAVORITE_SUCCESS);
                handled = true;
                break;
            }

            // Removal waits for confirmation. Only the position is passed along.
            case CONTEXT_MENU_REMOVE_FAVORITE: {
                OKCancelDialogFragment.newInstance(getString(R.string.confirm_delete_favorite_dialog_title),
                        getString(R.string.confirm_delete_favorite_dialog_message), OK_CANCEL_DIALOG_ID_REMOVE_FAVORITE,
                        Integer.toString(position)).setOnPositiveButtonClickListener(this)
                        .show(getSupportFragmentManager(), FRAGMENT_TAG_REMOVE_FAVORITE);
                handled = true;
                break;
            }

            case CONTEXT_MENU_RENAME: {
                if (no instanceof NorravioFile) {
                    String fileExtension = no.getPath().getFileExtension();
                    EasyTracker.getTracker().trackEvent(
                            GAEventCategory.FILE_OP.getString(), "Rename File",
                            fileExtension == null ? "-" : fileExtension, 0l);
                } else {
                    EasyTracker.getTracker().trackEvent(
                            GAEventCategory.FILE_OP.getString(), "Rename File", "Folder", 0l);
                }
                RenameDialogFragment.newInstance(no.getPath().getObjectName(), position)
                        .show(getSupportFragmentManager(), FARGMENT_TAG_RENAME_ENTRY);
                handled = true;
                break;
            }

            case CONTEXT_MENU_MOVE: {
                if (no instanceof NorravioFile) {
                    EasyTracker.getTracker().trackEvent(
                            GAEventCategory.FILE_OP.getString(), "Move File", "-", 0l);
                } else {
                    EasyTracker.getTracker().trackEvent(
                            GAEventCategory.FILE_OP.getString(), "Move File", "Folder", 0l);
                }
                // Move and copy hand the path to MoveObjectToIndex. No result comes back here; the
                // list is reloaded by onResume when this activity returns.
                MoveObjectToIndex.startMove(this, no.getPath());
                handled = true;
                break;
            }

            case CONTEXT_MENU_DETAILS: {
                NorravioInfoActivity.startWithObject(this, no);
                handled = true;
                break;
            }

            case CONTEXT_MENU_COPY: {
                if (no instanceof NorravioFile) {
                    EasyTracker.getTracker().trackEvent(
                            GAEventCategory.FILE_OP.getString(), "Copy File", "-", 0l);
                } else {
                    EasyTracker.getTracker().trackEvent(
                            GAEventCategory.FILE_OP.getString(), "Copy File", "Folder", 0l);
                }
                MoveObjectToIndex.startCopy(this, no.getPath());
                handled = true;
                break;
            }

            default:
                break;
        }

        return handled;
    }

    /**
     * Builds the managed dialogs shown through showDialog. UIUtils.createDialog is tried first, so
     * any id it handles overrides the local cases.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog result = UIUtils.createDialog(this, id);
        if (result != null) {
            return result;
        }

        switch (id) {

            // Cancelable. Cancelling runs cancelCurrentBoundTask, which calls cancel(false) on the
            // tracked task without interrupting its thread, so the server request may still
            // complete.
            case DIALOG_NEW_DIR: {
                ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.creating_folder));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(true);
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancelCurrentBoundTask();
                    }
                });
                result = progressDialog;
                break;
            }

            case DIALOG_DELETING: {
                ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.deleting));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(true);
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancelCurrentBoundTask();
                    }
                });
                result = progressDialog;
                break;
            }

            // Not cancelable. RenameObjectTask is a plain AsyncTask that is not held in
            // currentBoundTask_, so nothing here could cancel it.
            case DIALOG_RENAMING: {
                ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.renaming));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                result = progressDialog;
                break;
            }

            // Also not cancelable. DeleteFavoriteTask dismisses it when the purge ends.
            case DIALOG_DELETING_FAVORITE:
                ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.deleting));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                result = progressDialog;
                break;

            default:
                result = null;
        }
        return result;
    }

    /**
     * Index 0 starts a text note. A transport file with a txt extension is generated, and its
     * directory and name are handed to the dialog and return in onNewNote. Index 1 asks for a
     * folder name, answered in onNewDir. Other values do nothing.
     */
    private void onAddObjectClick(int which) {
        switch (which) {
            case 0: {
                EasyTracker.getTracker().trackEvent(
                        GAEventCategory.UPLOAD.getString(), "Create File - Explorer", "Text", 0l);

                File tmpTransFile = DirectoryUtils.generateTransportFile("txt");
                String parent = tmpTransFile.getParent();
                String fileName = tmpTransFile.getName();
                NewNoteDialogFragment.newInstance(parent, fileName)
                        .show(getSupportFragmentManager(), FRAGMENT_TAG_UPLOAD_FILE_NAME_ENTRY);
                break;
            }
            case 1:
                EasyTracker.getTracker().trackEvent(
                        GAEventCategory.FILE_OP.getString(), "Create Folder - Explorer", "-", 0l);
                NewDirDialogFragment.newInstance().show(getSupportFragmentManager(),
                        FRAGMENT_TAG_FOLDER_NAME_ENTRY);
                break;
            default:
        }
    }

    /**
     * Index 0 picks photos through the gallery helper, whose callback uploads them directly. Index
     * 1 picks a video, answered under ACTIVITY_REQ_MEDIA. Index 2 opens BrowserForUpload, answered
     * under ACTIVITY_REQ_MULTIPLE_URI_PATH. Any other value throws.
     */
    private void onUploadObjectClick(int which) {
        switch (which) {
            case 0:
                EasyTracker.getTracker().trackEvent(
                        GAEventCategory.UPLOAD.getString(), "Pick Upload - Explorer", "Photo", 1l);

                MediaGalleryHelper.openGalleryMutiple(new MediaGalleryHelper.OnHandlerCallback(this, REQUEST_CODE_SELECT_IMAGES) {
                    @Override
                    public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                        if (REQUEST_CODE_SELECT_IMAGES == reqeustCode) {
                            uploadMultiplePhotos(resultList);
                        }
                    }
                });
                break;
            case 1:
                EasyTracker.getTracker().trackEvent(
                        GAEventCategory.UPLOAD.getString(), "Pick Upload - Explorer", "Video", 1l);

                startActivityForResult(IntentUtils.makePickFileIntent(this, IntentUtils.PickType.VIDEO),
                        ACTIVITY_REQ_MEDIA);
                break;
            case 2:
                EasyTracker.getTracker().trackEvent(
                        GAEventCategory.UPLOAD.getString(), "Pick Upload - Explorer", "From SD Card", 1l);
                startActivityForResult(
                        new Intent(NorravioExplorer.this, BrowserForUpload.class),
                        ACTIVITY_REQ_MULTIPLE_URI_PATH);
                break;
            default:
                throw new FatalException("Unknown upload type: " + which);
        }
    }

    /**
     * Deletes the pending file only when it is a transport file, so a file picked from storage is
     * never removed. The field is cleared either way.
     */
    private void cancelUpload() {
        if (currentUploadSrcFile_ != null
                && DirectoryUtils.isTransportFile(currentUploadSrcFile_)) {
            currentUploadSrcFile_.delete();
        }
        currentUploadSrcFile_ = null;
    }

    /**
     * Requires a pending file. The finally block deletes an invalid transport file even when the
     * check throws, because ret is still false then. A valid file is kept for the upload.
     */
    private boolean checkUploadSourceFile() {
        Preconditions.checkState(currentUploadSrcFile_ != null, "Current upload src file is null");
        boolean ret = false;
        try {
            ret = transportDelegate_.checkIfSourceFileValid(currentUploadSrcFile_);
        } finally {
            if (!ret && DirectoryUtils.isTransportFile(currentUploadSrcFile_)) {
                currentUploadSrcFile_.delete();
            }
        }
        return ret;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is stored here and handled later, in onResume, so that the dialog fragments it
        // may show are created after the activity has resumed. An open-file result is handled
        // here, because this callback may run after onRestart when the activity comes back.
        activityResult_ = new ActivityResult(requestCode, resultCode, data);
        // 9999: request code used when opening a file
        if (requestCode == 9999) {
            try {
                // The stored result is dropped in the finally block, so onResume never sees this
                // request code, even if handling throws.
                OpenFileDelegate.checkAndHandleOpenFileResult(this, transportDelegate_);
            } finally {
                activityResult_ = null;
            }
        }
    }

    /**
     * Reloads the list on every resume, then handles at most one stored result. The finally block
     * clears the result even after an early return or an exception, so each result is handled
     * once.
     */
    @Override
    protected void onResume() {
        super.onResume();

        this.fileListLoader_.startLoadDBTask(parentDirPath_, true, false);

        // Open-file results (9999) are handled in onActivityResult and never stored.
        if (activityResult_ != null) {
            try {
                switch (activityResult_.getRequestCode()) {
                    case ACTIVITY_REQ_SPECIFIED_PATH: {
                        // The result code is tested first, so checkUploadSourceFile, which
                        // requires a pending file and may delete it, runs only on success.
                        if (activityResult_.getResultCode() == RESULT_OK && checkUploadSourceFile()) {
                            NewFileDialogFragment.newInstance(currentUploadSrcFile_.getName())
                                    .show(getSupportFragmentManager(), FRAGMENT_TAG_UPLOAD_FILE_NAME_ENTRY);
                        }
                        break;
                    }

                    case ACTIVITY_REQ_MULTIPLE_URI_PATH: {
                        if (activityResult_.getResultCode() != RESULT_OK) {
                            break;
                        }

                        // BrowserForUpload returns the chosen paths as a string list under this
                        // extra. A null list is ignored silently.
                        List<String> selectedFileList = activityResult_.getData()
                                .getStringArrayListExtra("multiple_file_path");
                        if (selectedFileList == null) {
                            break;
                        }
                        uploadMultipleMedias(selectedFileList);
                        break;
                    }

                    // Result of the text editor started in onNewNote. The returned Uri's path
                    // becomes the pending file. If it names an existing file that passes the
                    // check, it is uploaded into the current directory under the file's own name.
                    case ACTIVITY_REQ_URI_PATH: {
                        if (activityResult_.getResultCode() != RESULT_OK) {
                            break;
                        }
                        Intent intent = activityResult_.getData();
                        if (intent == null) {
                            UIUtils.showToast(this, R.string.failed_third_party_app_did_not_return_valid_data);
                            return;
                        }
                        Uri selected = intent.getData();
                        try {
                            // Any exception here, for example from a Uri without a path, ends in a
                            // toast instead of propagating.
                            currentUploadSrcFile_ = new File(selected.getPath());
                        } catch (Exception e) {
                            Log.i(TAG, "Failed to read source file path: " + e);
                            UIUtils.showToast(this, R.string.external_app_return_illegal_result);
                            return;
                        }

                        if (currentUploadSrcFile_.isFile() && checkUploadSourceFile()) {
                            NorravioPath path =
                                    NorravioPath
                                            .buildAndCheckPath(parentDirPath_, currentUploadSrcFile_.getName());
                            // A null path here means the name failed validation. This case throws
                            // FatalException instead of being reported to the user.
                            if (path == null) {
                                throw new FatalException("build norravio path failed! parent="
                                        + parentDirPath_ + ", file=" + currentUploadSrcFile_);
                            }
                            transportDelegate_.invalidParentEtagAndFireUpload(path,
                                    currentUploadSrcFile_);
                        }
                        break;
                    }
                    case ACTIVITY_REQ_MEDIA: {
                        // 从系统的媒体库选择文件
                        if (activityResult_.getResultCode() != RESULT_OK) {
                            break;
                        }
                        Intent intent = activityResult_.getData();
                        if (intent == null) {
                            UIUtils.showToast(this, R.string.failed_third_party_app_did_not_return_valid_data);
                            return;
                        }
                        // Multi-select pickers return ClipData. parseClipData yields null when
                        // nothing usable was found, and the code then falls back to the single Uri
                        // in getData.
                        ClipData clipData = intent.getClipData();
                        List<String> selectMedias = parseClipData(clipData);
                        if (!ArrayUtils.isEmpty(selectMedias)) {
                            // 多文件模式
                            uploadMultipleMedias(selectMedias);
                        } else {
                            // 单文件模式
                            Uri selected = intent.getData();
                            uploadSingleMedia(selected);
                        }
                        break;
                    }
                    // Request code 100 is accepted and ignored. 10103 is forwarded unchanged to
                    // the Tencent SDK with a null listener.
                    case 100:
                        break;
                    case 10103:
                        Tencent.onActivityResultData(activityResult_.getRequestCode(), activityResult_.getResultCode(), activityResult_.getData(), null);
                        break;
                    default:
                        throw new FatalException("Unknown request code: " + activityResult_.getRequestCode());
                }
            } finally {
                activityResult_ = null;
            }
        }
    }

    /**
     * Filters the paths through checkIfSourceFileValid and builds two index-aligned lists, so name
     * i belongs to file i, and each upload keeps its local file name. Given three paths where the
     * second is invalid, both lists hold the first and third. If every path fails, only a toast is
     * shown.
     */
    private void uploadMultipleMedias(List<String> selectedFileList) {
        List<String> fileNameList = new ArrayList<String>(
                selectedFileList.size());
        List<File> srcFileList = new ArrayList<File>(selectedFileList.size());
        for (String filePath : selectedFileList) {
            File file = new File(filePath);
            if (transportDelegate_.checkIfSourceFileValid(file)) {
                fileNameList.add(file.getName());
                srcFileList.add(file);
            }
        }
        if (fileNameList.isEmpty()) {
            UIUtils.showToast(this, R.string.external_app_return_illegal_result);
        } else {
            transportDelegate_.batchInvalidParentEtagAndFireUpload(parentDirPath_, fileNameList, srcFileList);
        }
    }

    /**
     * Converts gallery results to plain paths, so photos go through the same validation and batch
     * upload as other media.
     */
    private void uploadMultiplePhotos(List<PhotoInfo> photoInfos) {
        List<String> mediaPaths = new ArrayList<>();
        for (PhotoInfo photoInfo : photoInfos) {
            mediaPaths.add(photoInfo.getPhotoPath());
        }
        uploadMultipleMedias(mediaPaths);
    }

    /**
     * 从 ClipData 中取出文件地址
     */
    private List<String> parseClipData(ClipData clipData) {
        // Returns null instead of an empty list, so callers test it with ArrayUtils.isEmpty. Items
        // with another scheme are skipped silently. A content or file Uri whose path cannot be
        // resolved shows a toast, and the loop goes on. With three items, one unresolvable and one
        // using another scheme, the result holds one path and one toast appears.
        List<String> selectedMedias = null;
        if (clipData != null) {
            int count = clipData.getItemCount();
            if (count != 0) {
                selectedMedias = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    Uri uri = item.getUri();
                    String scheme = uri.getScheme();
                    try {
                        if ("content".equalsIgnoreCase(scheme)
                                || "file".equalsIgnoreCase(scheme)) {
                            String path = UriPathUtils.getPathFromUri(this, uri);
                            if (path == null) {
                                throw new IllegalArgumentException(
                                        "The file is not specified");
                            }
                            selectedMedias.add(path);
                        }
                    } catch (IllegalArgumentException e) {
                        UIUtils.showToast(this, R.string.external_app_return_illegal_result);
                    }
                }
                if (ArrayUtils.isEmpty(selectedMedias)) {
                    selectedMedias = null;
                }
            }
        }
        return selectedMedias;
    }

    /**
     * 单文件直接调用上传
     */
    private void uploadSingleMedia(Uri selected) {
        // Resolves the Uri to a path, sets it as the pending file and checks it. It then reuses
        // uploadMultipleMedias with a one-element list, which validates the file a second time.
        // Any exception, including a bad scheme, is logged and ends in a toast.
        try {
            String scheme = selected.getScheme();
            if ("content".equalsIgnoreCase(scheme)
                    || "file".equalsIgnoreCase(scheme)) {
            } else {
                throw new IllegalArgumentException(selected + "is not valid uri");
            }
            String path = UriPathUtils.getPathFromUri(this, selected);
            if (path == null) {
                throw new IllegalArgumentException("The file is not specified");
            }
            currentUploadSrcFile_ = new File(path);
            if (checkUploadSourceFile()) {
                List<String> selectedMedias = new ArrayList<>();
                selectedMedias.add(currentUploadSrcFile_.getPath());
                uploadMultipleMedias(selectedMedias);
            }
        } catch (Exception e) {
            Log.i(TAG, "Failed to read source file path: ", e);
            UIUtils.showToast(this, R.string.external_app_return_illegal_result);
        }
    }

    /**
     * Cancels the running list refresh before the activity stops. onResume starts a new one.
     */
    @Override
    protected void onStop() {
        fileListLoader_.cancelRefreshTask();
        super.onStop();
    }

    /**
     * The null checks mirror registerBroadcasts. The local receiver is removed through
     * LocalBroadcastManager because it was registered there.
     */
    @Override
    protected void onDestroy() {
        if (mReadDBReceiver != null) {
            unregisterReceiver(mReadDBReceiver);
        }
        if (mRefreshReceiver != null) {
            unregisterReceiver(mRefreshReceiver);
        }
        if (mFavoriteReveiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mFavoriteReveiver);
        }

        super.onDestroy();
    }

    /**
     * Refuses to start while any bound task is tracked. The duplicate check covers only the loaded
     * list, so a name absent from it is sent to the server. The task is stored after execute and
     * cleared in its onPostExecute.
     */
    private void startNewDirTask(NorravioPath newDirPath) {
        LogUtils.v(TAG, "start new folder task");
        if (currentBoundTask_ != null) {
            LogUtils.v(TAG, "A bound task is running, won't startNewDirTask");
            return;
        }

        if (nola_.containsPath(newDirPath)) {
            showDialogFragment(SHOW_DIALOG_ID_DUPLICATE_NAME);
        } else {
            NewDirectoryTask newDirectoryTask = new NewDirectoryTask(NorravioExplorer.this,
                    parentDirPath_);
            newDirectoryTask.execute(newDirPath);
            currentBoundTask_ = newDirectoryTask;
        }

    }

    /**
     * cancel(false) lets doInBackground run to its end, and AsyncTask then skips onPostExecute.
     * The reference is therefore cleared here rather than by the task.
     */
    private void cancelCurrentBoundTask() {
        if (currentBoundTask_ != null) {
            Log.d(TAG, "Cancel current bound task");
            currentBoundTask_.cancel(false);
            currentBoundTask_ = null;
        }
    }

    /**
     * 长按文件夹列表项，可执行的多项操作，比如，删除，移动，复制等
     */
    private void batchForContextMenu(ListView listView) {
        // Modal multiple choice starts an action mode on long press. While the mode is active, the
        // adapter is in multiple mode and pull-to-refresh is disabled; onDestroyActionMode
        // restores both.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id,
                                                  boolean checked) {
                Log.d(TAG, "onItemCheckedStateChanged: ");
                if (position == 0) {
                    // 第0项为 “返回上级目录” ，所以忽略
                    mode.finish();
                } else {
                    // 每个 item 被选时调用
                    setActionModeTitle(mode);
                }
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                Log.d(TAG, "onCreateActionMode: ");
                mChoiceActionMode = mode;
                mode.getMenuInflater().inflate(R.menu.explorer_action_mode, menu);
                nola_.switchMultipleMode();
                setActionModeTitle(mode);
                setRefreshLayoutEnabled(false);
                return true;
            }

            // Returning false tells the framework the menu was not changed.
            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                boolean handled = true;
                Log.d(TAG, "onActionItemClicked: ");
                switch (item.getItemId()) {
                    case R.id.menu_select_all:
                        // toggle flips the activity's own Checkable state, which checks or
                        // unchecks rows 1 and up. The icon then mirrors the new state.
                        toggle();
                        if (isChecked) {
                            item.setIcon(R.drawable.ic_check_box_black_24dp);
                        } else {
                            item.setIcon(R.drawable.ic_check_box_outline_blank_black_24dp);
                        }
                        break;
                    // Move and copy read their targets before the mode ends. Delete leaves the
                    // mode open because onPositiveButtonClick reads the checked positions only
                    // after confirmation.
                    case R.id.menu_move:
                        batchMove();
                        mode.finish();
                        break;
                    case R.id.menu_copy:
                        batchCopy();
                        mode.finish();
                        break;
                    case R.id.menu_delete:
                        batchDelete();
                        break;
                    default:
                        handled = false;
                }
                return handled;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                Log.d(TAG, "onDestroyActionMode: ");
                mChoiceActionMode = null;
                nola_.switchSingleMode();
                setRefreshLayoutEnabled(true);
            }
        });
    }

    /**
     * 多选模式下显示选中文件数
     */
    private boolean setActionModeTitle(@NonNull ActionMode actionMode) {
        // Puts the checked count into the mode title. getCheckedItemCount throws unless
        // mChoiceActionMode is set, which is why onCreateActionMode assigns the mode before
        // calling this.
        boolean handled = true;
        if (actionMode != null) {
            String title = String.format(getString(R.string.files_selected_statistics), String.valueOf(getCheckedItemCount()));
            Log.d(TAG, "setActionModeTitle: " + title);
            actionMode.setTitle(title);
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * 列表项 click 打开文件夹，文件夹内的文件等
     */
    private void setupItemClickListener(ListView listView) {
        // Row 0 finishes this activity, closing this level of the tree. A directory opens a new
        // explorer. A file is refused in a write-only directory; otherwise a thumbnail file goes
        // to NorravioGallery and any other file to OpenFileDelegate. An object of any other type
        // throws.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (position == 0) {
                    finish();
                } else {
                    // 其它情况（列表项为文件、文件夹）
                    NorravioObject no = (NorravioObject) nola_.getItem(position);
                    if (no instanceof NorravioDirectory) {
                        openNsObject(NorravioExplorer.this, no);
                    } else if (no instanceof NorravioFile) {
                        if (mPermission.isWriteOnly()) {
                            showToastMessage(getString(R.string.can_not_view_the_file));
                        } else {
                            NorravioFile nsFile = (NorravioFile) no;
                            // The open is tracked under the favorite category when
                            // isContainInFavorite holds for the path.
                            boolean isFavorite = FavoriteManager.isContainInFavorite(no.getPath());
                            GAEventCategory.trackOpenFile(
                                    isFavorite ? GAEventCategory.TrackCategory.FAVORITE : GAEventCategory.TrackCategory.EXPLORER,
                                    nsFile);
                            if (nsFile.hasThumbnail()) {
                                NorravioGallery.start(NorravioExplorer.this, nsFile);
                            } else {
                                openFileDelegate_.openFile(nsFile);
                            }
                        }
                    } else {
                        throw new FatalException("Unknown object type: " + no);
                    }
                }

            }
        });
    }

    /**
     * Writes the chosen sort order to the directory record in one transaction. oldSortFunction_ is
     * updated only after success. If the record is gone, the exception is ignored and the write is
     * tried again at the next pause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (oldSortFunction_ != sortFunction_) {
            SQLiteDatabase db = NorravioGlobalHelper.instance().getDB();

            db.beginTransaction();
            try {
                NorravioDirectory parentDir = NorravioObjectDAO.getDir(db, parentDirPath_);
                NorravioDirectory.Builder builder = parentDir.toBuilder().setSortFunction(
                        sortFunction_);
                NorravioObjectDAO.update(db, builder.build());
                db.setTransactionSuccessful();
                oldSortFunction_ = sortFunction_;
            } catch (NorravioObjectNotFoundException e) {
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Suppresses the closing animation, matching the no-animation flag used when explorers are
     * opened.
     */
    @Override
    public void finish() {
        super.finish();

        overridePendingTransition(0, 0);
    }

    /**
     * Every load and every re-sort ends here. An empty list shows the empty-folder notice. The
     * list is copied before sorting, so the caller's list keeps its order. The thumbnail flag and
     * menu are then updated, and the adapter receives the sorted copy.
     */
    private void showExplorer(List<NorravioObject> objectList) {
        Preconditions.checkNotNull(objectList);

        boolean hasImageFile = false;
        if (objectList.size() == 0) {
            // empty
            fileListInfoBoardDelegate_.showInfoBoard(FileListInfoBoardDelegate.InfoBoardOption.EMPTY_FOLDER);
        } else {
            fileListInfoBoardDelegate_.showInfoBoard(FileListInfoBoardDelegate.InfoBoardOption.INVISIBLE);
        }

        List<NorravioObject> sortObjectList = new ArrayList<NorravioObject>(
                objectList.size());

        NorravioObject selection = null;
        for (NorravioObject no : objectList) {
            if (no instanceof NorravioFile) {
                if (((NorravioFile) no).hasThumbnail()) {
                    hasImageFile = true;
                }
            }
            // Matched by path. selectedObjPath_ is never cleared, so each later load scrolls to
            // the object again while it is in the list.
            if (no.getPath().equals(selectedObjPath_)) {
                selection = no;
            }
            sortObjectList.add(no);
        }

        // Uses the current comparator, so a re-sort from the options menu needs no reload.
        Collections.sort(sortObjectList, sortFunction_.getComparator());
        hasImageFile_ = hasImageFile;
        supportInvalidateOptionsMenu();
        nola_.changeDataSource(sortObjectList);
        // Offset example: if the selected object sorts to index 2 of sortObjectList, the list row
        // is 3.
        if (selection != null) {
            // The item at index 0 is virtual.
            nolv_.setSelection(sortObjectList.indexOf(selection) + 1);
        }
    }

    /**
     * Does nothing when no row is checked.
     */
    private void batchMove() {
        ArrayList<NorravioPath> targets = getBatchTargets();
        if (!ArrayUtils.isEmpty(targets)) {
            MoveObjectToIndex.startMoveList(this, targets);
        }
    }

    private void batchCopy() {
        ArrayList<NorravioPath> targets = getBatchTargets();
        if (!ArrayUtils.isEmpty(targets)) {
            MoveObjectToIndex.startCopyList(this, targets);

        }
    }

    /**
     * Asks for confirmation, showing the checked count. The paths are read only when the positive
     * button arrives under OK_CANCEL_DIALOG_ID_BATCH_REMOVE.
     */
    private void batchDelete() {
        OKCancelDialogFragment.newInstance(
                getString(R.string.title_confirm_to_batch_delete),
                String.format(getString(R.string.msg_confirm_to_batch_delete),
                        getCheckedItemCount()), OK_CANCEL_DIALOG_ID_BATCH_REMOVE, null)
                .setOnPositiveButtonClickListener(this).show(
                getSupportFragmentManager(), FRAGMENT_TAG_BATCH_REMOVE);
    }

    /**
     * SparseBooleanArray keeps positions that were checked and later unchecked with a false value,
     * so each entry is tested. For entries {1: true, 3: false, 4: true}, the result holds the
     * paths of rows 1 and 4. Row 0 never appears, because checking it ends the mode.
     */
    private ArrayList<NorravioPath> getBatchTargets() {
        SparseBooleanArray checkStates = nolv_.getCheckedItemPositions();
        ArrayList<NorravioPath> moveTargets = new ArrayList<>(0);
        int count = checkStates.size();
        for (int i = 0; i < count; i++) {
            int position = checkStates.keyAt(i);
            if (checkStates.get(position)) {
                NorravioObject nsObject = (NorravioObject) nola_.getItem(position);
                moveTargets.add(nsObject.getPath());
            }
        }
        return moveTargets;
    }

    /**
     * The dialog returns the adapter position it was opened for, and the object is looked up again
     * here.
     */
    @Override
    public void onPublishNorravioObject(int action, int position, boolean nsUserOnly) {
        NorravioObject no = (NorravioObject) nola_.getItem(position);
        publishObjDelegate_.publishNorravioObject(action, no, nsUserOnly);
    }

    /**
     * A name that buildAndCheckPath rejects shows the malformed-name alert without contacting the
     * server.
     */
    @Override
    public void onNewDir(String filename) {
        NorravioPath newDirPath = NorravioPath.buildAndCheckPath(parentDirPath_, filename);
        if (newDirPath != null) {
            startNewDirTask(newDirPath);
        } else {
            showDialogFragment(SHOW_DIALOG_ID_MALFORMED_NAME);
        }
    }

    /**
     * Requires the pending file saved earlier. With a valid name, the upload is fired and the
     * field cleared, so a later cancelUpload cannot delete the file being uploaded. A rejected
     * name returns false and keeps the file pending.
     */
    @Override
    public boolean onNewFile(String filename) {
        boolean handled = true;
        Preconditions.checkArgument(!TextUtils.isEmpty(filename));
        Preconditions
                .checkNotNull(currentUploadSrcFile_,
                        "current upload src file should not be null as we should have saved it");
        NorravioPath path = NorravioPath.buildAndCheckPath(parentDirPath_, filename);
        if (path != null) {
            transportDelegate_.invalidParentEtagAndFireUpload(path, currentUploadSrcFile_);
            currentUploadSrcFile_ = null;
        } else {
            showDialogFragment(SHOW_DIALOG_ID_MALFORMED_NAME);
            handled = false;
        }
        return handled;
    }

    @Override
    public void onCancelUploadFile() {
        cancelUpload();
    }

    /**
     * The name is checked against the current directory, but the note itself is written at
     * parent/filename, in the directory supplied by onAddObjectClick.
     */
    @Override
    public boolean onNewNote(String parent, String filename) {
        boolean handled = false;
        Preconditions.checkArgument(!TextUtils.isEmpty(parent));
        Preconditions.checkArgument(!TextUtils.isEmpty(filename));
        NorravioPath path = NorravioPath.buildAndCheckPath(parentDirPath_, filename);
        if (path == null) {
            showDialogFragment(SHOW_DIALOG_ID_MALFORMED_NAME);
        } else {
            // The note is edited in NorravioTextEditor. The result comes back under
            // ACTIVITY_REQ_URI_PATH and is uploaded from onResume.
            File textFile = new File(parent, filename);
            Intent intent = new Intent(this, NorravioTextEditor.class);
            intent.setAction(Intent.ACTION_EDIT);
            intent.setDataAndType(Uri.fromFile(textFile), "text/plain");
            startActivityForResult(intent, ACTIVITY_REQ_URI_PATH);
            handled = true;
        }
        return handled;
    }

    @Override
    public void onCancelUploadNote() {
        cancelUpload();
    }

    /**
     * Single-item dialogs carry the adapter position as a decimal string. The favorite-success and
     * batch dialogs pass null and use no argument. An unknown id throws.
     */
    @Override
    public void onPositiveButtonClick(int id, String arg) {
        switch (id) {
            case OK_CANCEL_DIALOG_ID_REMOVE_FILE: {
                int position = Integer.parseInt(arg);
                NorravioObject no = (NorravioObject) nola_.getItem(position);
                if (no instanceof NorravioFile) {
                    String fileExtension = no.getPath().getFileExtension();
                    EasyTracker.getTracker().trackEvent(
                            GAEventCategory.FILE_OP.getString(), "Delete File",
                            fileExtension == null ? "-" : fileExtension, 0l);
                } else {
                    EasyTracker.getTracker().trackEvent(
                            GAEventCategory.FILE_OP.getString(), "Delete File", "Folder", 0l);
                }
                // The delete task becomes the tracked bound task, so cancelling the deleting
                // dialog can reach it.
                DeleteObjectTask deleteObjectTask = new DeleteObjectTask(NorravioExplorer.this, no);
                deleteObjectTask.execute();
                currentBoundTask_ = deleteObjectTask;
                break;
            }

            case OK_CANCEL_DIALOG_ID_REMOVE_FAVORITE: {
                int position = Integer.parseInt(arg);

                EasyTracker.getTracker().trackEvent(
                        GAEventCategory.FAVORITE.getString(), "Remove Favorite - Explorer", "-", 0l);

                NorravioObject no = (NorravioObject) nola_.getItem(position);
                // The favorite record is looked up by path and removed, and the list is then
                // reloaded.
                FavoriteManager.removeFavorite(this,
                        FavoriteObjectDAO.get(no.getPath()));
                this.fileListLoader_.startLoadDBTask(parentDirPath_, false, false);
                break;
            }

            case OK_CHECK_FAVORITE_LIST: {
                Intent intent = new Intent(NorravioExplorer.this, NorravioHome.class);
                intent.putExtra("current_tab_index", 0);
                // CLEAR_TOP returns to an existing home activity instead of stacking a new one,
                // and tab index 0 is requested.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            }

            case OK_CANCEL_DIALOG_ID_BATCH_REMOVE:
                // The checked rows are read now, while the action mode is still open.
                // DeleteObjectsDialogFragment deletes them and then calls onDeleteFinish.
                ArrayList<NorravioPath> nsPathList = getBatchTargets();
                DeleteObjectsDialogFragment dialog = DeleteObjectsDialogFragment.newInstance(nsPathList);
                dialog.setOnDeleteFinishListener(this);
                dialog.show(getSupportFragmentManager(), FRAGMENT_TAG_REMOVING_FILES);
                break;

            default:
                throw new FatalException("Unknown dialog id: " + id);
        }
    }

    @Override
    public OpenFileDelegate getOpenFileDelegate() {
        return openFileDelegate_;
    }

    /**
     * Renaming to the same name does nothing. Otherwise a RenameObjectTask runs, untracked by
     * currentBoundTask_.
     */
    @Override
    public void onRenameInputFinished(int position, String newName) {
        NorravioObject no = (NorravioObject) nola_.getItem(position);
        String oldName = no.getPath().getObjectName();
        if (!newName.equals(oldName)) {
            new RenameObjectTask(no, newName).execute();
        }
    }

    /**
     * Search results open like taps, with two differences: files always go through
     * OpenFileDelegate, even with a thumbnail, and this directory's permission is not checked.
     */
    @Override
    public void onObjectSelected(NorravioObject no) {
        if (no instanceof NorravioDirectory) {
            openNsObject(this, no);
        } else if (no instanceof NorravioFile) {
            NorravioFile nsFile = (NorravioFile) no;

            String fileExtension = nsFile.getPath().getFileExtension();
            EasyTracker.getTracker().trackEvent(
                    GAEventCategory.FILE_OP.getString(), "Open File - Search",
                    fileExtension == null ? "-" : fileExtension, 0l);

            openFileDelegate_.openFile(nsFile);
        }
    }

    @Override
    public PublishObjDelegate getPublishObjDelegate() {
        return publishObjDelegate_;
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Acts only on a change, so repeated calls with the same value post no work.
     */
    @Override
    public void setChecked(boolean checked) {
        if (isChecked != checked) {
            isChecked = checked;
            selectAllItems(checked);
        }
    }

    @Override
    public void toggle() {
        setChecked(!isChecked);
    }

    /**
     * Runs on the list's message queue, after the current menu click returns. The loop starts at
     * 1, so the parent row is never checked; with a count of 5, rows 1 to 4 are set.
     */
    private void selectAllItems(final boolean checked) {
        nolv_.post(new Runnable() {
            @Override
            public void run() {
                int count = nola_.getCount();
                for (int i = 1; i < count; i++) {
                    nolv_.setItemChecked(i, checked);
                }
            }
        });
    }

    /**
     * Throws IllegalStateException when no action mode is active.
     */
    private int getCheckedItemCount() {
        if (mChoiceActionMode == null) {
            throw new IllegalStateException();
        }
        return nolv_.getCheckedItemCount();
    }

    /**
     * Posted to the layout's queue, and skipped while srl_ is still unset.
     */
    private void setRefreshLayoutEnabled(final boolean enabled) {
        if (srl_ != null) {
            srl_.post(new Runnable() {
                @Override
                public void run() {
                    srl_.setEnabled(enabled);
                }
            });
        }
    }

    /**
     * Outcomes of RenameObjectTask. onPostExecute turns each into a reload, an alert, a toast or
     * the auth-failure flow.
     */
    private static enum RenameObjectTaskResult {
        RESULT_UNDEFINED,
        RESULT_SUCCESS,
        RESULT_NO_NETWORK,
        RESULT_AUTH_FAILED,
        RESULT_SANDBOX_DENIED,
        RESULT_TOO_MANY_OBJECTS,
        RESULT_DUPLICATE_NAME,
        RESULT_PARENT_NOT_EXISTS,
        RESULT_FILE_BEING_LOCKED,
    }

    /**
     * Outcomes of DeleteObjectTask. Its onPostExecute handles each value except RESULT_UNDEFINED,
     * which throws.
     */
    static enum DeleteObjectTaskResult {
        RESULT_UNDEFINED,
        RESULT_SUCCESS,
        RESULT_NO_NETWORK,
        RESULT_AUTH_FAILED,
        RESULT_PARENT_NOT_EXISTS,
        RESULT_SANDBOX_DENIED
    }

    /**
     * Carries the task, the list and the loaded flag across a configuration change. The
     * constructor requires a list whenever the loaded flag is true.
     */
    private static class RetainConfigurationParam {

        private final BoundAsyncTask boundTask_;
        private final List<NorravioObject> objects_;
        private final boolean explorerRefreshed_;

        public RetainConfigurationParam(BoundAsyncTask currentBindedTask,
                                        List<NorravioObject> objects,
                                        boolean explorerRefreshed) {
            this.boundTask_ = currentBindedTask;
            this.objects_ = objects;
            this.explorerRefreshed_ = explorerRefreshed;
            Preconditions
                    .checkArgument(!explorerRefreshed || objects != null,
                            "If the object list is refreshed, why the objects is null");
        }
    }

    /**
     * Renames on the server, then marks the parent's etag invalid in a transaction. The renamed
     * record itself is not changed locally; a successful result triggers a reload instead.
     */
    private class RenameObjectTask extends AsyncTask<Void, Void, RenameObjectTaskResult> {

        private final NorravioObject norravioObject_;
        private final String newName_;

        private RenameObjectTask(final NorravioObject norravioObject, final String newName) {
            Preconditions.checkNotNull(norravioObject);
            Preconditions.checkArgument(!TextUtils.isEmpty(newName));
            this.norravioObject_ = norravioObject;
            this.newName_ = newName;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            NorravioExplorer.this.showDialog(DIALOG_RENAMING);
        }

        @Override
        protected RenameObjectTaskResult doInBackground(Void... params) {
            RenameObjectTaskResult result;
            try {
                NorravioRequestHelper.renameObject(norravioObject_, newName_);
                final SQLiteDatabase db = NorravioGlobalHelper.instance().getDB();

                db.beginTransaction();
                try {
                    NorravioDirectory parentDir = NorravioObjectDAO.getDir(db, parentDirPath_);
                    NorravioObjectDAO.invalidEtag(db, parentDir);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                result = RenameObjectTaskResult.RESULT_SUCCESS;
            } catch (ConnectionException e) {
                Log.d(TAG, "network error", e);
                result = RenameObjectTaskResult.RESULT_NO_NETWORK;
            } catch (RequestException e) {
                if (e.isUnthorized()) {
                    result = RenameObjectTaskResult.RESULT_AUTH_FAILED;
                } else if (e.isSandboxDenied()) {
                    result = RenameObjectTaskResult.RESULT_SANDBOX_DENIED;
                } else if (e.getErrorCode().equals("DuplicateName")) {
                    result = RenameObjectTaskResult.RESULT_DUPLICATE_NAME;
                } else if (e.getErrorCode().equals("TooManyObjects")) {
                    result = RenameObjectTaskResult.RESULT_TOO_MANY_OBJECTS;
                } else if (e.getHttpStatus() >= 500) {
                    Log.i(TAG, "Server error", e);
                    result = RenameObjectTaskResult.RESULT_NO_NETWORK;
                } else if (e.getErrorCode().equals("FileBeingLocked")) {
                    result = RenameObjectTaskResult.RESULT_FILE_BEING_LOCKED;
                } else {
                    throw e;
                }
            } catch (NorravioObjectNotFoundException e) {
                Log.i(TAG, "Parent not exists: " + e);
                result = RenameObjectTaskResult.RESULT_PARENT_NOT_EXISTS;
            }
            return result;
        }

        @Override
        protected void onPostExecute(RenameObjectTaskResult result) {
            // After the activity is destroyed, the result is dropped, including the dismissal of
            // the renaming dialog.
            if (NorravioExplorer.this.isActivityDestroyed()) {
                Log.d(TAG, "RenameObjectTask.onPostExecute() skipped -- no activity");
                return;
            }

            NorravioExplorer.this.dismissDialog(DIALOG_RENAMING);
            switch (result) {
                case RESULT_SUCCESS:
                    fileListLoader_.startLoadDBTask(parentDirPath_, true, false);
                    break;
                case RESULT_DUPLICATE_NAME:
                    showDialogFragment(SHOW_DIALOG_ID_DUPLICATE_NAME);
                    break;
                case RESULT_TOO_MANY_OBJECTS:
                    showDialogFragment(SHOW_DIALOG_ID_TOO_MANY_OBJECTS);
                    break;
                case RESULT_NO_NETWORK:
                    UIUtils.showNetworkErrorDialog(NorravioExplorer.this);
                    break;
                case RESULT_AUTH_FAILED:
                    AccountUtils.authFailed(NorravioExplorer.this);
                    break;
                case RESULT_SANDBOX_DENIED:
                    UIUtils.showToast(NorravioExplorer.this, String.format(NorravioExplorer.this.getString(R.string.delete_failed_no_right_to_edit_in_sync_folder),
                            norravioObject_.getPath().getObjectName(), parentDirPath_.getSandbox().getName()));
                    break;
                case RESULT_PARENT_NOT_EXISTS:
                    NorravioExplorer.this.showParentFolderMissing();
                    break;
                case RESULT_FILE_BEING_LOCKED:
                    UIUtils.showToast(NorravioExplorer.this, String.format(NorravioExplorer.this
                            .getString(R.string.file_being_locked_by_others_or_another_machine),
                            norravioObject_.getPath()
                                    .getObjectName()));
                    break;
                default:
                    throw new FatalException("Unknown delete object result: " + result);
            }
        }
    }

    /**
     * Purges the favorite for the given object in the background, passing whether it is a
     * directory, behind a non-cancelable dialog. It then reloads the list.
     */
    private class DeleteFavoriteTask extends AsyncTask<NorravioObject, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            NorravioExplorer.this.showDialog(DIALOG_DELETING_FAVORITE);
        }

        @Override
        protected Void doInBackground(NorravioObject... params) {

            NorravioObject no = params[0];
            FavoriteManager.purgeFavorite(no.getPath(), no instanceof NorravioDirectory);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            NorravioExplorer.this.dismissDialog(DIALOG_DELETING_FAVORITE);
            NorravioExplorer.this.fileListLoader_.startLoadDBTask(parentDirPath_, false, false);

        }
    }

    /**
     * Bound task: BoundAsyncTask supplies parentActivity_ and receives the DIALOG_DELETING id.
     * After the server delete, one transaction invalidates the parent's etag and removes the stale
     * local record, passing the isContainInFavorite result to deleteStaledObject.
     */
    private class DeleteObjectTask
            extends BoundAsyncTask<Void, Void, DeleteObjectTaskResult, NorravioExplorer> {

        private final NorravioObject norravioObject_;

        public DeleteObjectTask(NorravioExplorer parentActivity, NorravioObject norravioObject) {
            super(parentActivity, DIALOG_DELETING);

            Preconditions.checkNotNull(norravioObject);
            this.norravioObject_ = norravioObject;
        }

        @Override
        protected DeleteObjectTaskResult doInBackground(Void... params) {
            DeleteObjectTaskResult result;
            try {
                NorravioRequestHelper.deleteObject(norravioObject_);
                SQLiteDatabase db = NorravioGlobalHelper.instance().getDB();
                db.beginTransaction();
                try {
                    NorravioDirectory parentDir = NorravioObjectDAO.getDir(db, parentDirPath_);
                    NorravioObjectDAO.invalidEtag(db, parentDir);
                    boolean isInFav = FavoriteManager.isContainInFavorite(norravioObject_.getPath());
                    NorravioObjectUtils.deleteStaledObject(db, norravioObject_, isInFav);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                result = DeleteObjectTaskResult.RESULT_SUCCESS;
            } catch (ConnectionException e) {
                Log.d(TAG, "network error", e);
                result = DeleteObjectTaskResult.RESULT_NO_NETWORK;
            } catch (RequestException e) {
                // Same order as the rename mapping without the name and lock cases. A status of
                // 500 or more counts as a network failure.
                if (e.isUnthorized()) {
                    result = DeleteObjectTaskResult.RESULT_AUTH_FAILED;
                } else if (e.isSandboxDenied()) {
                    result = DeleteObjectTaskResult.RESULT_SANDBOX_DENIED;
                } else if (e.getHttpStatus() >= 500) {
                    Log.i(TAG, "Server error", e);
                    result = DeleteObjectTaskResult.RESULT_NO_NETWORK;
                } else {
                    throw e;
                }
            } catch (NorravioObjectNotFoundException e) {
                Log.i(TAG, "Parent not exists: " + e);
                result = DeleteObjectTaskResult.RESULT_PARENT_NOT_EXISTS;
            }
            return result;
        }

        @Override
        protected void onPostExecute(DeleteObjectTaskResult result) {
            if (parentActivity_.isActivityDestroyed()) {
                Log.d(TAG, "DeleteObjectTask.onPostExecute() skipped -- no activity");
                return;
            }

            try {
                parentActivity_.dismissDialog(DIALOG_DELETING);
                switch (result) {
                    case RESULT_SUCCESS:
                        fileListLoader_.startLoadDBTask(parentDirPath_, true, false);
                        break;
                    case RESULT_NO_NETWORK:
                        UIUtils.showNetworkErrorDialog(parentActivity_);
                        break;
                    case RESULT_AUTH_FAILED:
                        AccountUtils.authFailed(parentActivity_);
                        break;
                    case RESULT_SANDBOX_DENIED:
                        UIUtils.showToast(parentActivity_,
                                String.format(parentActivity_.getString(R.string.delete_failed_no_right_to_edit_in_sync_folder),
                                        norravioObject_.getPath().getObjectName(), parentDirPath_.getSandbox().getName()));
                        break;
                    case RESULT_PARENT_NOT_EXISTS:
                        parentActivity_.showParentFolderMissing();
                        break;
                    default:
                        throw new FatalException("Unknown delete object result: " + result);
                }
            } finally {
                parentActivity_.currentBoundTask_ = null;
            }
        }
    }

    /**
     * Static, so it holds no reference to the activity that created it. It keeps its own parent
     * path and reaches the current activity through parentActivity_, which boundToParent can
     * replace.
     */
    private static class NewDirectoryTask extends
            BoundAsyncTask<NorravioPath, Void, NewDirectoryResult, NorravioExplorer> {

        private final NorravioPath parentDirPath_;

        public NewDirectoryTask(NorravioExplorer parentActivity, NorravioPath parentDirPath) {
            super(parentActivity, DIALOG_NEW_DIR);
            this.parentDirPath_ = parentDirPath;
        }

        @Override
        protected NewDirectoryResult doInBackground(NorravioPath... params) {
            NorravioPath dirPath = params[0];
            Preconditions.checkNotNull(dirPath);

            int result;
            NorravioDirectory resultDir = null;
            try {
                // The server's metadata becomes a local record stamped with the current time under
                // the parent's id. It must be a directory, and replace writes it in the same
                // transaction as the etag change.
                ObjectMetadata dirMetadata = NorravioRequestHelper.newDirectory(dirPath);
                SQLiteDatabase db = NorravioGlobalHelper.instance().getDB();
                db.beginTransaction();
                try {
                    NorravioDirectory parentDir = NorravioObjectDAO.getDir(db, parentDirPath_);
                    NorravioObjectDAO.invalidEtag(db, parentDir);
                    NorravioObject no =
                            dirMetadata.toNorravioObject(NorravioTime.now(),
                                    parentDir.getId());
                    Preconditions.checkState(no instanceof NorravioDirectory);
                    NorravioObjectDAO.replace(db, no);
                    db.setTransactionSuccessful();
                    resultDir = (NorravioDirectory) no;
                } finally {
                    db.endTransaction();
                }
                result = NewDirectoryResult.RESULT_SUCCESS;
            } catch (ConnectionException e) {
                Log.d(TAG, "network error", e);
                result = NewDirectoryResult.RESULT_NO_NETWORK;
            } catch (RequestException e) {
                if (e.isUnthorized()) {
                    result = NewDirectoryResult.RESULT_AUTH_FAILED;
                } else if (e.isSandboxDenied()) {
                    result = NewDirectoryResult.RESULT_SANDBOX_DENIED;
                } else if (e.getErrorCode().equals("IllegalArgument")) {
                    result = NewDirectoryResult.RESULT_MALFORMED_NAME;
                } else if (e.getHttpStatus() >= 500) {
                    Log.i(TAG, "Server error", e);
                    result = NewDirectoryResult.RESULT_NO_NETWORK;
                } else {
                    throw e;
                }
            } catch (NorravioObjectNotFoundException e) {
                Log.i(TAG, "Parent not exists: " + e);
                result = NewDirectoryResult.RESULT_PARENT_NOT_EXISTS;
            }
            return new NewDirectoryResult(result, resultDir);
        }

        @Override
        protected void onPostExecute(NewDirectoryResult result) {
            if (parentActivity_.isActivityDestroyed()) {
                Log.d(TAG, "NewDirectoryTask.onPostExecute() skipped -- no activity");
                return;
            }

            try {
                parentActivity_.dismissDialog(DIALOG_NEW_DIR);
                switch (result.result_) {
                    case NewDirectoryResult.RESULT_SUCCESS:
                        // Success reloads with both flags false, unlike the rename and delete
                        // tasks, which pass true first.
                        parentActivity_.fileListLoader_.startLoadDBTask(parentDirPath_, false, false);
                        break;
                    case NewDirectoryResult.RESULT_NO_NETWORK:
                        UIUtils.showNetworkErrorDialog(parentActivity_);
                        break;
                    case NewDirectoryResult.RESULT_AUTH_FAILED:
                        AccountUtils.authFailed(parentActivity_);
                        break;
                    case NewDirectoryResult.RESULT_MALFORMED_NAME:
                        parentActivity_.showDialogFragment(SHOW_DIALOG_ID_MALFORMED_NAME);
                        break;
                    case NewDirectoryResult.RESULT_PARENT_NOT_EXISTS:
                        parentActivity_.showParentFolderMissing();
                        break;
                    case NewDirectoryResult.RESULT_SANDBOX_DENIED:
                        UIUtils.showToast(parentActivity_, String.format(parentActivity_.getString(R.string.create_folder_failed_no_right_to_write_in_sync_folder), parentDirPath_.getSandbox().getName()));
                        break;
                    default:
                        throw new FatalException("Unknown new dir result: " + result.result_);
                }
            } finally {
                parentActivity_.currentBoundTask_ = null;
            }

        }
    }

    /**
     * Integer outcome codes of NewDirectoryTask. onPostExecute switches on result_ and throws on
     * any code not listed.
     */
    private static class NewDirectoryResult {

        private static final int RESULT_SUCCESS = 1;
        private static final int RESULT_NO_NETWORK = 2;
        private static final int RESULT_AUTH_FAILED = 3;
        private static final int RESULT_MALFORMED_NAME = 4;
        private static final int RESULT_PARENT_NOT_EXISTS = 5;
        private static final int RESULT_SANDBOX_DENIED = 6;
        private final int result_;

        public NewDirectoryResult(int result, NorravioDirectory resultDir) {
            this.result_ = result;
        }
    }

}
