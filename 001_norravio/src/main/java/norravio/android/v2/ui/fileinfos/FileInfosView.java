/*
 * View contract for the file list screen. It covers showing directories, object lists, single
 * items and local files; loading, empty, hint and network states; selection mode and check state;
 * menus; and the sort, delete, move, rename, share, copy, favorite, details and create dialogs. It
 * extends FileOpenView and an ErrorView bound to FileInfosPresenter2, and re-declares a few of
 * their methods.
 */
package norravio.android.v2.ui.fileinfos;

import java.io.File;
import java.util.List;

import norravio.android.common.NorravioPath;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;
import norravio.android.v2.ui.base.ErrorView;
import norravio.android.v2.ui.fileopen.FileOpenView;

public interface FileInfosView extends ErrorView<FileInfosPresenter2>, FileOpenView {
    void showDirectory2(NorravioDirectory norravioDirectory);

    @Override
    void showDownloadPrompt(NorravioFile norravioFile);

    void showLocalFile2(NorravioFile norravioFile, File file);

    void showObjectDetails(NorravioObject norravioObject);

    void showTitle(String str);

    boolean isEditing();

    void openFile(File file);

    void addObject(NorravioObject norravioObject);

    /**
     * Sets the check state of one object's row. setSelectAll is the bulk form for every row.
     */
    void setObjectChecked(NorravioObject norravioObject, boolean z);

    /**
     * Takes a path and answers whether it is the one the screen currently shows.
     */
    boolean isCurrentPath(NorravioPath norravioPath);

    void showError(Throwable th);

    @Override
    void setRefreshing(boolean z);

    void removeObject(NorravioObject norravioObject);

    void updateObject(NorravioObject norravioObject);

    void showHint(String str);

    void showEmptyView();

    void hideEmptyView();

    void showNoNetwork();

    void showPermissionHint();

    void hideMenu();

    void showMenu();

    void enterSelectionMode();

    @Override
    void showNoNetworkError();

    void showObjects(List<NorravioObject> list);

    void showFileItemUpdate(NorravioFile norravioFile);

    void showObjectItem(NorravioObject norravioObject);

    void hideFileItem(NorravioFile norravioFile);

    void hideObjectItem(NorravioObject norravioObject);

    void setSelectAll(boolean z);

    void markObject(NorravioObject norravioObject);

    void showSortMenu();

    void showDeleteDialog();

    void showMoveDialog();

    void showLoadingView();

    void hideLoadingView();

    void showRenameDialog();

    void showShareDialog();

    void showCopyDialog();

    void showFavoriteDialog();

    void showDetailsDialog();

    void showEmptyFolderHint();

    void showCreateDialog();
}
