/*
 * Lists one folder's objects in a ListView and forwards the user's actions to a presenter, which
 * calls the view methods here to change the list, the loading state, menus and dialogs. onCreate
 * builds the presenter from the directory and the optional file in the arguments. onViewCreated
 * wires the list, adapter and listeners, and a receiver for the read-db broadcast is registered
 * from onStart to onStop. Rename goes through selectedObject, set from the item's bottom-sheet
 * menu. Files and folders are opened through FileActionHandler, or through the host activity for
 * folders.
 */
package norravio.android.v2.ui.fileinfos;

import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.zalmedor.appchooser.util.schedulers.SchedulerProvider;

import java.io.File;
import java.util.List;

import norravio.android.R;
import norravio.android.common.NorravioPath;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;
import norravio.android.delegate.FileActionHandler;
import norravio.android.v2.RepositoryProvider;
import norravio.android.v2.ui.base.ErrorMessageFragment;
import norravio.android.widget.LoadingLayout;
import norravio.android.widget.MenuEntry;
import norravio.android.widget.OnItemActionListener;
import norravio.android.widget.PositionHolder;
import norravio.android.widget.ShareMenuHelper;

/**
 * The objects of one folder of the account, as a list: open, rename, delete, sort, refresh.
 * The folder's tab in {@link FileInfosActivity} shows it.
 */
public class FileInfosFragment extends ErrorMessageFragment<FileInfosPresenter2>
        implements FileInfosView, OnItemActionListener {
    /**
     * Argument keys, read back in onCreate. The file may be null.
     */
    private static final String EXTRA_DIRECTORY = "extra_directory";
    private static final String EXTRA_FILE = "extra_file";
    /**
     * The broadcast action the DirChangeReceiver is registered for.
     */
    private static final String ACTION_READ_DB = "norravio.android.READDB";
    /**
     * Item ids in the item's bottom sheet, matched in onMenuItemSelected.
     */
    private static final int MENU_RENAME = 1;
    private static final int MENU_DELETE = 2;

    /**
     * The folder shown. showDirectory2 replaces it, and isCurrentPath and showDetailsDialog read
     * it.
     */
    NorravioDirectory directory;
    NorravioObject currentObject;
    /**
     * The object that the rename and delete dialogs act on. It is set from the item menu, and the
     * dialogs do nothing while it is null.
     */
    NorravioObject selectedObject;
    /**
     * The last object passed to markObject, which is also checked in the list.
     */
    NorravioObject markedObject;
    FileInfoAdapter adapter;
    ListView listView;
    private SwipeRefreshLayout refreshLayout;
    private LoadingLayout loadingLayout;
    private DirChangeReceiver dirChangeReceiver;
    /**
     * Set by enterSelectionMode and reported by isEditing.
     */
    private boolean editing;

    public static FileInfosFragment newInstance(NorravioDirectory directory) {
        return newInstance(directory, null);
    }

    /**
     * Both values go into the arguments bundle, so they survive recreation. The file may be null.
     */
    public static FileInfosFragment newInstance(NorravioDirectory directory, NorravioFile file) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_DIRECTORY, directory);
        args.putParcelable(EXTRA_FILE, file);
        FileInfosFragment fragment = new FileInfosFragment();
        fragment.setArguments(args);
        return fragment;
    }

    static void showObject(FileInfosFragment fragment, NorravioObject object) {
        openItem(fragment, object);
    }

    /**
     * Opening is left to the presenter, which answers through showDirectory, showImage,
     * showLocalFile and the like.
     */
    static void openItem(FileInfosFragment fragment, NorravioObject object) {
        fragment.mPresenter.openObject(object);
    }

    /**
     * Only sets the object's touch flag; it does not redraw the list itself.
     */
    static void setItemHighlighted(FileInfosFragment fragment, NorravioObject object, boolean highlighted) {
        object.setTouch(highlighted);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the sort items never appear.
        setHasOptionsMenu(true);
        Bundle args = requireArguments();
        directory = args.getParcelable(EXTRA_DIRECTORY);
        // The current object starts as the folder itself.
        currentObject = directory;
        NorravioFile file = args.getParcelable(EXTRA_FILE);
        // The presenter is not stored here; the rest of the fragment reaches it only through
        // mPresenter.
        new FileInfosPresenter(this, SchedulerProvider.getInstance(), directory, file,
                RepositoryProvider.createPubObjectsRepository(requireContext()));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_file_infos, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingLayout = view.findViewById(R.id.loading_file_infos);
        refreshLayout = view.findViewById(R.id.swipe_file_infos);
        listView = view.findViewById(R.id.list_file_infos);
        // The adapter gets this fragment as its OnItemActionListener, so an item's menu request
        // comes back to onMenuRequested.
        adapter = new FileInfoAdapter(getContext(), listView, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new FileItemClickListener(this));
        listView.setOnScrollListener(new FileInfoScrollListener(this));
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new receiver is made on each start and unregistered on stop, so folder-change
        // broadcasts are handled only while the fragment is started.
        dirChangeReceiver = new DirChangeReceiver(this);
        requireContext().registerReceiver(dirChangeReceiver, new IntentFilter(ACTION_READ_DB));
    }

    @Override
    public void onStop() {
        super.onStop();
        requireContext().unregisterReceiver(dirChangeReceiver);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_file_infos, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // the presenter toggles the ascending/descending order of the chosen key
        int id = item.getItemId();
        // A handled item returns true; any other id goes to the default handling.
        if (id == R.id.menu_file_infos_sort_name) {
            mPresenter.showEmptyState();
        } else if (id == R.id.menu_file_infos_sort_size) {
            mPresenter.refreshView();
        } else if (id == R.id.menu_file_infos_sort_date) {
            mPresenter.dismissDialog();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /** Where the list is scrolled: the first visible row and its top. */
    public Pair<Integer, Integer> getScrollPosition() {
        // Before the view exists, or with no visible row, both values are 0. For example, if row
        // 12 is first and scrolled 30 px up, the pair is (12, -30).
        View first = listView == null ? null : listView.getChildAt(0);
        return new Pair<>(listView == null ? 0 : listView.getFirstVisiblePosition(),
                first == null ? 0 : first.getTop());
    }

    @Override
    public void onMenuRequested(ShareMenuHelper helper, PositionHolder holder) {
        helper.addItem(0, MENU_RENAME, R.string.rename, ShareMenuHelper.NO_ID);
        helper.addItem(0, MENU_DELETE, R.string.delete, ShareMenuHelper.NO_ID);
    }

    @Override
    public boolean onMenuItemSelected(MenuEntry item, PositionHolder holder) {
        // holder.position indexes the adapter's data. Rename stores the object for
        // showRenameDialog, and an unknown id returns false, so other handlers may take it.
        NorravioObject object = adapter.getItem(holder.position);
        switch (item.getId()) {
            case MENU_RENAME:
                selectedObject = object;
                showRenameDialog();
                return true;
            case MENU_DELETE:
                mPresenter.showObject(object);
                return true;
            default:
                return false;
        }
    }

    void showActionMenu() {
        if (selectedObject != null) {
            // The position comes from indexOf, so an object no longer in the data gets -1.
            new ShareMenuHelper(requireContext(), this,
                    new PositionHolder(adapter.getData().indexOf(selectedObject)), selectedObject)
                    .showBottomSheet(listView);
        }
    }

    void showCampaignDialog() {
    }

    void onCampaignCheckFailed() {
    }

    void handleLoadError() {
        loadingLayout.setStatus(LoadingLayout.STATUS_FAILED);
    }

    private FileActionHandler actions() {
        return new FileActionHandler(requireActivity());
    }

    /**
     * Later path checks and the details dialog then use the new folder.
     */
    @Override
    public void showDirectory2(NorravioDirectory norravioDirectory) {
        directory = norravioDirectory;
        currentObject = norravioDirectory;
    }

    @Override
    public void showDownloadPrompt(@NonNull NorravioFile norravioFile) {
        mPresenter.showFileItem(norravioFile);
    }

    @Override
    public void showLocalFile2(NorravioFile norravioFile, File file) {
        actions().openWithAnyApp(norravioFile, file);
    }

    @Override
    public void showObjectDetails(NorravioObject norravioObject) {
        NorravioInfoFragment.newInstance(norravioObject).show(getParentFragmentManager(), null);
    }

    @Override
    public void showTitle(String str) {
        requireActivity().setTitle(str);
    }

    @Override
    public boolean isEditing() {
        return editing;
    }

    @Override
    public void openFile(File file) {
        displayMessage(file.getName());
    }

    @Override
    public void addObject(NorravioObject norravioObject) {
        adapter.getData().add(norravioObject);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setObjectChecked(NorravioObject norravioObject, boolean z) {
        // An object that is not in the list gives -1, and nothing is checked.
        int position = adapter.getData().indexOf(norravioObject);
        if (position >= 0) {
            listView.setItemChecked(position, z);
        }
    }

    @Override
    public boolean isCurrentPath(NorravioPath norravioPath) {
        // The folder's path is compared with equals, so paths are matched by value.
        return directory.getPath().equals(norravioPath);
    }

    @Override
    public void showError(Throwable th) {
        // Falls back to toString when the throwable has no message.
        displayMessage(th.getMessage() == null ? th.toString() : th.getMessage());
    }

    @Override
    public void setRefreshing(boolean z) {
        // Before onViewCreated there is no layout, and the call does nothing. Posting applies the
        // state after pending layout work.
        if (refreshLayout != null) {
            refreshLayout.post(new SetRefreshingRunnable(this, refreshLayout, z));
        }
    }

    @Override
    public void removeObject(NorravioObject norravioObject) {
        // Removes the first element equal to the object, then redraws.
        adapter.getData().remove(norravioObject);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateObject(NorravioObject norravioObject) {
        adapter.refreshItem(norravioObject);
    }

    @Override
    public void showHint(String str) {
        displayMessage(str);
    }

    @Override
    public void showEmptyView() {
        loadingLayout.setStatus(LoadingLayout.STATUS_EMPTY);
    }

    @Override
    public void hideEmptyView() {
        loadingLayout.setStatus(LoadingLayout.STATUS_NORMAL);
    }

    @Override
    public void showNoNetwork() {
        loadingLayout.setStatus(LoadingLayout.STATUS_RETRY);
    }

    @Override
    public void showPermissionHint() {
        displayMessage(getString(R.string.no_permission_to_finish_the_operation));
    }

    @Override
    public void hideMenu() {
        setMenuVisibility(false);
    }

    @Override
    public void showMenu() {
        setMenuVisibility(true);
    }

    @Override
    public void enterSelectionMode() {
        // Multiple choice lets setObjectChecked and setSelectAll tick several rows at once.
        editing = true;
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    }

    @Override
    public void showNoNetworkError() {
        super.showNoNetworkError();
    }

    @Override
    public void showObjects(List<NorravioObject> list) {
        loadingLayout.setStatus(LoadingLayout.STATUS_NORMAL);
        adapter.setData(list);
    }

    @Override
    public void showFileItemUpdate(NorravioFile norravioFile) {
        adapter.refreshItem(norravioFile);
    }

    @Override
    public void showObjectItem(NorravioObject norravioObject) {
        adapter.refreshItem(norravioObject);
    }

    @Override
    public void hideFileItem(NorravioFile norravioFile) {
        removeObject(norravioFile);
    }

    @Override
    public void hideObjectItem(NorravioObject norravioObject) {
        removeObject(norravioObject);
    }

    @Override
    public void setSelectAll(boolean z) {
        // Posted, so the rows are checked once the list has laid out its current data.
        listView.post(new SelectAllItemsRunnable(this, listView, z));
    }

    @Override
    public void markObject(NorravioObject norravioObject) {
        markedObject = norravioObject;
        setObjectChecked(norravioObject, true);
    }

    @Override
    public void showSortMenu() {
        // Opens the activity's options menu, which holds this fragment's sort items.
        requireActivity().openOptionsMenu();
    }

    @Override
    public void showDeleteDialog() {
        if (selectedObject != null) {
            mPresenter.showObject(selectedObject);
        }
    }

    @Override
    public void showMoveDialog() {
    }

    @Override
    public void showLoadingView() {
        loadingLayout.setStatus(LoadingLayout.STATUS_LOADING);
    }

    @Override
    public void hideLoadingView() {
        loadingLayout.setStatus(LoadingLayout.STATUS_NORMAL);
    }

    @Override
    public void showRenameDialog() {
        if (selectedObject == null) {
            return;
        }
        // The target is captured now, so a later change of selectedObject does not change which
        // object the dialog renames.
        final NorravioObject target = selectedObject;
        final android.widget.EditText input = new android.widget.EditText(requireContext());
        input.setText(target.getPath().getDisplayName());
        // The field starts with the current display name. Confirm passes the entered text and the
        // target to the presenter, and Cancel only closes the dialog.
        new androidx.appcompat.app.AlertDialog.Builder(requireContext())
                .setTitle(R.string.rename)
                .setView(input)
                .setPositiveButton(R.string.confirm,
                        (dialog, which) -> mPresenter.showObjectWithTitle(input.getText().toString(), target))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void showShareDialog() {
    }

    @Override
    public void showCopyDialog() {
    }

    @Override
    public void showFavoriteDialog() {
    }

    @Override
    public void showDetailsDialog() {
        // Shows the folder itself, not the selected object.
        showObjectDetails(directory);
    }

    @Override
    public void showEmptyFolderHint() {
        showEmptyView();
    }

    @Override
    public void showCreateDialog() {
    }

    @Override
    public void showDirectory(@NonNull NorravioDirectory d) {
        // A host activity that implements DirectoryActionListener handles the folder; otherwise
        // FileActionHandler opens it.
        if (getActivity() instanceof DirectoryActionListener) {
            ((DirectoryActionListener) getActivity()).onDirectoryLongClick(d);
        } else {
            actions().openDirectory(d);
        }
    }

    @Override
    public void showImage(@NonNull NorravioFile f) {
        actions().openImage(f);
    }

    @Override
    public void showNoViewer(@NonNull NorravioFile f) {
        actions().showCannotView(f);
    }

    @Override
    public void showLocalFile(@NonNull NorravioFile f, @Nullable File file) {
        actions().openWithAnyApp(f, file);
    }

    @Override
    public void showLocalFileWithRecord(@NonNull NorravioFile f, @Nullable File file, boolean openInPlace) {
        actions().openWithAnyApp(f, file);
    }

    @Override
    public void showOpenFailure(@NonNull NorravioFile file, boolean openInPlace) {
        displayMessage(getString(R.string.open_file_failed));
    }
}
