/*
 * Loads the children of one directory for the grid viewer. In the background it reads the
 * directory, its children and its sort order from the local SQLite database, keeps only the files
 * and orders them, then wraps the result in a FileBatch with a result code. On the UI thread the
 * result code selects the outcome: an empty-folder board, a fresh adapter with reset paging state
 * and the first page requested, a directory-not-found callback, or a toast. The viewer's
 * isSandboxRoot flag chooses both the ordering and the adapter class.
 */
package norravio.android;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import norravio.android.adapter.GridAdapter;
import norravio.android.adapter.SandboxGridAdapter;
import norravio.android.common.NorravioPath;
import norravio.android.common.exceptions.FatalException;
import norravio.android.common.exceptions.NorravioObjectNotFoundException;
import norravio.android.common.filter.FirstGroupFilter;
import norravio.android.common.filter.ObjectFilter;
import norravio.android.common.filter.ShownObjectFilter;
import norravio.android.common.sort.FileDateComparator;
import norravio.android.common.sort.NorravioObjectSort;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;
import norravio.android.dao.ObjectDao;
import norravio.android.delegate.DelegateStringDecoder;
import norravio.android.delegate.DelegateStrings2;
import norravio.android.task.SafeAsyncTask;
import norravio.android.utils.LogUtils;
import norravio.android.utils.SyncUtils;
import norravio.android.utils.ToastUtils;

final class GridLoadTask extends SafeAsyncTask<NorravioPath, Void, FileBatch> {
    final NorravioGridViewer viewer;

    GridLoadTask(NorravioGridViewer norravioGridViewer) {
        this.viewer = norravioGridViewer;
    }

    /**
     * Returns a new list of the objects the filter accepts, in input order. The input list is left
     * unchanged, and an empty input gives an empty list.
     */
    private List<NorravioObject> filterObjects(List<NorravioObject> list, ObjectFilter filter) {
        List<NorravioObject> arrayList = new ArrayList<>();
        for (NorravioObject norravioObject : list) {
            if (filter.accept(norravioObject)) {
                arrayList.add(norravioObject);
            }
        }
        return arrayList;
    }

    // Puts objects of the first group into list2 and the other shown objects into list3
    private void splitByType(List<NorravioObject> list, List<NorravioObject> list2, List<NorravioObject> list3) {
        // The first-group test runs before the shown test, so a first-group object is kept even if
        // ShownObjectFilter would reject it. Objects that pass neither test are dropped.
        FirstGroupFilter firstGroupFilter = new FirstGroupFilter();
        ShownObjectFilter shownObjectFilter = new ShownObjectFilter();
        for (NorravioObject norravioObject : list) {
            if (firstGroupFilter.accept(norravioObject)) {
                list2.add(norravioObject);
            } else if (shownObjectFilter.accept(norravioObject)) {
                list3.add(norravioObject);
            }
        }
    }

    @Override
    protected FileBatch doInBackgroundSafe(NorravioPath... norravioPathArr) {
        NorravioPath norravioPath = norravioPathArr[0];
        SQLiteDatabase database = AppPreferences.getInstance().getDatabase();
        // All three reads share one transaction, and setTransactionSuccessful is reached only if
        // none of them throws.
        database.beginTransaction();
        List<NorravioObject> listChildren;
        NorravioObjectSort sortFunction;
        try {
            NorravioDirectory directory = ObjectDao.getDirectory(database, norravioPath);
            listChildren = ObjectDao.listChildren(database, directory);
            sortFunction = directory.getSortFunction();
            database.setTransactionSuccessful();
        } catch (NorravioObjectNotFoundException e) {
            LogUtils.info(NorravioGridViewer.TAG, DelegateStringDecoder.decode("") + e);
            // The finally block still ends the transaction before this not-found batch is
            // returned.
            return new FileBatch(2);
        } finally {
            database.endTransaction();
        }
        List arrayList;
        // At a sandbox root, the first-group files are sorted by date and placed ahead of the
        // other shown files, which keep the database order. Elsewhere, the directory's own sort
        // function orders all shown files.
        if (this.viewer.isSandboxRoot) {
            List<NorravioObject> firstGroup = new ArrayList<>();
            List<NorravioObject> secondGroup = new ArrayList<>();
            splitByType(listChildren, firstGroup, secondGroup);
            List firstGroupFiles = SyncUtils.filterFiles(firstGroup);
            List<NorravioFile> secondGroupFiles = SyncUtils.filterFiles(secondGroup);
            Collections.sort(firstGroupFiles, new FileDateComparator());
            arrayList = new ArrayList();
            arrayList.addAll(firstGroupFiles);
            arrayList.addAll(secondGroupFiles);
        } else {
            arrayList = SyncUtils.filterFiles(filterObjects(listChildren, new ShownObjectFilter()));
            Collections.sort(arrayList, sortFunction.getComparator());
        }
        return new FileBatch(1, arrayList);
    }

    @Override
    protected void onPostExecuteSafe(FileBatch fileBatch) {
        switch (fileBatch.getResultCode()) {
            case 1:
                // With no files, the grid is hidden and the method returns before the adapter,
                // items or paging fields are touched, so those keep their previous values.
                if (fileBatch.getObjects().size() == 0) {
                    this.viewer.gridView.setVisibility(View.GONE);
                    this.viewer.thumbnailLoader.showInfoBoard(DelegateStrings2.InfoBoardOption.EMPTY_FOLDER);
                    return;
                }
                if (this.viewer.isSandboxRoot) {
                    this.viewer.adapter = new SandboxGridAdapter(this.viewer, 0, this.viewer.columnWidth);
                } else {
                    this.viewer.adapter = new GridAdapter(this.viewer, 0, this.viewer.columnWidth);
                }
                this.viewer.gridView.setAdapter(this.viewer.adapter);
                this.viewer.gridView.setNumColumns(this.viewer.numColumns);
                this.viewer.gridView.setVisibility(View.VISIBLE);
                this.viewer.thumbnailLoader.showInfoBoard(DelegateStrings2.InfoBoardOption.INVISIBLE);
                // The item list, counts and page index are set before loadNextPage is called, so
                // paging works on this batch starting from page zero.
                this.viewer.items = fileBatch.getObjects();
                this.viewer.itemCount = fileBatch.getObjects().size();
                // Pages hold 50 items, rounded up: 120 items give 2 + 1 = 3 pages, and 100 items
                // give exactly 2.
                this.viewer.pageCount = this.viewer.itemCount / 50 + (this.viewer.itemCount % 50 > 0 ? 1 : 0);
                this.viewer.currentPage = 0;
                this.viewer.isLoadingPicture = false;
                this.viewer.loadNextPage();
                return;
            case 2:
                this.viewer.onDirectoryNotFound();
                return;
            case 3:
                ToastUtils.showToast(this.viewer, R.string.failed_to_donwload_pic_no_cache_space);
                return;
            default:
                // Any other result code aborts with a FatalException that carries that code.
                throw new FatalException(DelegateStrings2.decode("") + fileBatch.getResultCode());
        }
    }
}
