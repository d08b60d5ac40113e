/*
 * Shows the images of one directory as a grid of three columns and lets the user open, select and
 * remove them. onCreate reads the directory path from the launching intent. It then loads the
 * listing in one of two ways: a database task for the root of a photo-folder sandbox, or a
 * DirectoryLoadTask for any other path. Taps open a gallery, and long clicks drive selection
 * through an action mode. Removal and a returning gallery both reload through refreshList. The
 * files list, totalCount, pageCount, pageIndex and loading fields hold the paging state that
 * loadNextPage cuts pages of PAGE_SIZE from.
 */
package norravio.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.view.ActionMode;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;
import java.util.List;

import norravio.android.adapter.ImageGridAdapter;
import norravio.android.common.NorravioPath;
import norravio.android.common.Preconditions;
import norravio.android.common.exceptions.FatalException;
import norravio.android.common.exceptions.NorravioObjectNotFoundException;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;
import norravio.android.delegate.FileListInfoBoardDelegate;
import norravio.android.delegate.FileListLoader;
import norravio.android.fragment.ActionResultListener;
import norravio.android.fragment.PathListListener;
import norravio.android.fragment.RemoveFilesDialog;
import norravio.android.utils.LogUtils;
import norravio.android.utils.MessageUtils;
import norravio.android.utils.SandboxManager;
import norravio.android.utils.ToastUtils;
import norravio.android.v2.ui.albumgallery.NorravioImageGallery;
import norravio.android.v2.ui.fileinfos.FileInfosActivity;

/**
 * GridView of one directory.
 */
public class NorravioGridViewer extends NorravioObjectListActivity
        implements ActionResultListener, PathListListener {
    private static final String DIR_PATH_EXTRA = "dir_path";
    private static final String DIALOG_REMOVE_FILES = "dialog_remove_files";
    private static final String DIALOG_REMOVING_FILES = "dialog_removing_files";
    private static final int PAGE_SIZE = 50;

    ActionMode actionMode;
    private ActionMode.Callback actionModeCallback;
    StickyGridHeadersGridView gridView;
    /**
     * True only when the path is the root of a photo-folder sandbox; it selects the database
     * loader over DirectoryLoadTask.
     */
    boolean sandboxRoot; //是否是全新的BoxList
    FileListInfoBoardDelegate contextDelegate;
    ImageGridAdapter adapter;

    List<NorravioFile> files;

    NorravioPath currentPath;


    /**
     * -1 means the count is not known yet; loadNextPage requires it to equal files.size().
     */
    int totalCount; // total number of file count in current path
    int pageCount; // total number of pages
    int pageIndex; // loaded pages
    boolean loading; // loading is in progress

    private static final int SPACING = 5;
    int columnWidth;
    int numColumns;

    private static final int DIALOG_REMOVE_CONFIRM = 1;
    private FileListLoader directoryDelegate;
    static final String TAG = "NorravioGridViewer";

    public NorravioGridViewer() {
        super();
        sandboxRoot = false;
        actionModeCallback = new GridActionModeCallback(this);
        // The paging counters begin at -1 until a load sets them. loadNextPage rejects a pageCount
        // that is not positive.
        totalCount = -1;
        pageCount = -1;
        pageIndex = 0;
        loading = false;

    }



    /**
     * 创建一个intent
     *
     * @param context 源activity
     * @param dir 表示目录的nutstoreDirectory对象
     * @return an intent linked to grid viewer
     */
    public static Intent createIntent(Context context, NorravioDirectory dir) {
        // Throws on a null directory; context is not checked here.
        Preconditions.checkNotNull(dir);

        Intent intent = new Intent(context, NorravioGridViewer.class);
        intent.putExtra(DIR_PATH_EXTRA, dir.getPath());
        return intent;
    }

    /**
     * 用于创建管理所有boxList的Intent
     *
     * @param context 源activity
     * @param sandbox sandbox object
     * @return an intent linked to grid viewer
     */
    public static Intent createSandboxIntent(Context context, NSSandbox sandbox) {
        Preconditions.checkNotNull(context);
        // Only photo-folder sandboxes are accepted, so onCreate will treat this intent as a
        // sandbox root.
        Preconditions.checkArgument(SandboxManager.isPhotoFolder(sandbox));

        Intent intent = new Intent(context, NorravioGridViewer.class);
        intent.putExtra(DIR_PATH_EXTRA, NorravioPath.getRoot(sandbox));
        return intent;
    }

    /**
     * 复制数据List的[start,end]范围
     *
     * @param list 数据list
     * @param start 开始位置
     * @return 新的list对象
     */
    private static List<NorravioFile> copyRange(List<NorravioFile> list, int start, int end) {
        List<NorravioFile> copy = new ArrayList<NorravioFile>();
        // Both bounds are inclusive, so end must be at most list.size() - 1; the copy holds end -
        // start + 1 items.
        for (int i = start; i <= end; i++) {
            copy.add(list.get(i));
        }
        return copy;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before super.onCreate and setContentView, or the
        // request fails.
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_grid);

        setSupportProgressBarIndeterminateVisibility(false);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        contextDelegate = new FileListInfoBoardDelegate(this);
        directoryDelegate = new FileListLoader(this, contextDelegate);
        // These two delegates are created before the load below, which uses directoryDelegate when
        // sandboxRoot is true.
        directoryDelegate.setOnShowFileItemsListener(new SelectionListener(this));
        gridView = (StickyGridHeadersGridView) findViewById(R.id.grid_view);

        gridView.setOnScrollListener(new GridScrollListener(this));
        setupGridView();

        Intent intent = getIntent();
        NorravioPath norravioPath = (NorravioPath) intent.getParcelableExtra(
                DIR_PATH_EXTRA);
        currentPath = norravioPath;
        if (currentPath != null) {
            sandboxRoot = currentPath.isRoot() && SandboxManager.isPhotoFolder(
                    currentPath.getSandbox());

            gridView.setOnItemClickListener(new GridViewerItemClickListener(this));
            // The long-click listener, and with it the selection mode, is left unset only when the
            // permission is both preview-only and preview-write.
            if (!(currentPath.getPermission().isPreviewOnly()
                    && currentPath.getPermission().isPreviewWrite())) {
                gridView.setOnItemLongClickListener(new GridLongClickListener(this));
            }

            // Root paths have no object name of their own, so the sandbox's display name is used
            // as the title.
            if (currentPath.isRoot()) {
                actionBar.setTitle(currentPath.getSandbox().getDisplayName());
            } else {
                actionBar.setTitle(currentPath.getObjectName());
            }
        }

        // With a null path, sandboxRoot stays false and DirectoryLoadTask receives null.
        if (sandboxRoot) {
            directoryDelegate.startLoadDBTask(currentPath, true, false);
        } else {
            new DirectoryLoadTask(this).execute(currentPath);
        }
    }

    /**
     * Toggles one cell. The action mode is started only on the first selection. Its title is
     * refreshed with the current count after every toggle while it is open.
     */
    void selectItem(int position) {
        adapter.toggleSelection(position);
        boolean showAction = adapter.getSelectedCount() > 0;
        if (showAction && actionMode == null) {
            actionMode = startSupportActionMode(actionModeCallback);

            adapter.enterSelectionMode();
        }

        if (actionMode != null) {
            actionMode.setTitle(String.format(getString(R.string
                    .pictures_selected_statistics), String.valueOf(adapter.getSelectedCount())));
            actionMode.invalidate();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.gridview_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass result is ignored; only the cases below decide the return value.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.menu_gridview_list:
                try {
                    FileInfosActivity.start(this, currentPath);
                } catch (NorravioObjectNotFoundException e) {
                    // This situation won't happen
                    throw new FatalException(e);
                }
                return true;
            default:
                return false;
        }
    }

    void openItem(int position) {
        NorravioFile file = (NorravioFile) adapter.getItem(position);
        // Request code 111 is matched in onActivityResult, where RESULT_OK triggers a reload.
        if (currentPath != null && file != null) {
            Intent intent = NorravioImageGallery.createIntent(this, file);
            startActivityForResult(intent, 111);
        }
    }

    private void setupGridView() {
        // Uses the full screen width rather than the measured view width, minus the grid's own
        // padding.
        int parentWidth = getResources().getDisplayMetrics().widthPixels;
        int actualWidth =
                parentWidth - (gridView.getPaddingLeft() + gridView.getPaddingRight());
        calculateColumnWidth(actualWidth);

        gridView.setSelector(R.drawable.transparent_selector);
        gridView.setHorizontalSpacing(SPACING);
        gridView.setVerticalSpacing(SPACING);
        gridView.setColumnWidth(columnWidth);
        gridView.setNumColumns(numColumns);
    }

    private void calculateColumnWidth(int viewWidth) {
        int minColumns = 3;
        // Solves 3·w + 2·SPACING ≤ width for w. For example, 1080 px gives (1085)/3 = 361 by
        // integer division, minus 5 = 356, and 3·356 + 10 = 1078 fits.
        int columnWidth = (viewWidth + SPACING) / minColumns - SPACING;
        LogUtils.verbose(TAG, StringCodec.decode("") + columnWidth);
        this.numColumns = minColumns;
        this.columnWidth = columnWidth;
    }





    @Override
    public void onActionResult(int requestCode, String tag) {
        switch (requestCode) {
        case DIALOG_REMOVE_CONFIRM:
            // The dialog gets its own copy of the selected paths, and this activity as callback so
            // onPathsSelected reloads afterwards.
            RemoveFilesDialog dialog = RemoveFilesDialog.newInstance(new ArrayList<NorravioPath>(
                    adapter.getSelectedPaths()));
            dialog.setCallback(this);
            dialog.show(getSupportFragmentManager(), DIALOG_REMOVING_FILES);
            break;
        default:
            // Any request code other than the removal confirmation is treated as a fatal error.
            throw new FatalException(StringCodec.decode(""));
        }
    }

    @Override
    public void onPathsSelected(List<NorravioPath> filePaths) {
         // The paths themselves are not used; the whole directory is reloaded.
         refreshList();
    }

    private void refreshList() {
        // Closing the action mode first ends the selection before the adapter contents are
        // replaced.
        if (actionMode != null) {
            actionMode.finish();
        }

        if (sandboxRoot) {
            if (directoryDelegate != null) {
                directoryDelegate.startLoadDBTask(currentPath, false, false);
            }
        } else {
            new DirectoryLoadTask(this).execute(currentPath);
        }
    }

    @Override
    protected void onActivityResult(
            int requestCode,
            int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111) {
            if (resultCode == RESULT_OK) {
                refreshList();
            }
        }
    }

    /**
     * Requires that the full listing is already in files and that pageCount is positive. A second
     * call while loading is set only shows a toast. Pages are numbered from zero.
     */
    final void loadNextPage() {
        Preconditions.checkState(this.totalCount == files.size(), MessageUtils.decode(""),
                totalCount, files.size());
        Preconditions.checkArgument(this.pageCount > 0);
        Preconditions.checkArgument(this.pageIndex >= 0);

        if (loading) {
            ToastUtils.showToast(this, R.string.loading_pic);
            return;
        }

        // For example, with totalCount 120 and pageIndex 2: offset 100, limit 149 clamped to 119,
        // giving a page of 20 files. pageIndex is not advanced in this method.
        if (pageIndex <= pageCount - 1) {
            int offset = pageIndex * PAGE_SIZE;
            int limit = (pageIndex + 1) * PAGE_SIZE - 1;
            limit = limit > totalCount - 1 ? totalCount - 1 : limit;
            List<NorravioFile> nextPage = copyRange(files, offset, limit);
            new GridViewerLoadTask(this, new GridViewerLoadCallback(this))
                    .execute(nextPage);
        }
    }
}
