/*
 * Drives the file list screen. It loads and sorts the directory's contents, opens, renames and
 * writes objects, fetches files through LocalFileLoader, publishes objects and loads new paths,
 * reporting each outcome to the view. Every method that starts an Rx pipeline first clears the
 * shared CompositeSubscription, so a new operation cancels whatever was still running, including a
 * list load. Work runs on the io scheduler and results arrive on the ui scheduler. Object
 * operations and path loads end in subscribers that call setLoading, which reloads the list.
 */
package norravio.android.v2.ui.fileinfos;

import android.util.Log;

import io.zalmedor.appchooser.util.schedulers.BaseSchedulerProvider;

import java.io.File;

import norravio.android.common.NorravioPath;
import norravio.android.common.sort.NorravioObjectSort;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;
import norravio.android.lansync.LANSyncFailedException;
import norravio.android.utils.DateUtils;
import norravio.android.utils.Logger;
import norravio.android.v2.data.MetaData;
import norravio.android.v2.data.PubObject;
import norravio.android.v2.data.PubObjectsRepository;
import norravio.android.v2.ui.base.ErrorHandlingPresenter;
import norravio.android.v2.ui.fileopen.FileOpenPresenterImpl;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter for {@link FileInfosView}
 */
class FileInfosPresenter extends ErrorHandlingPresenter<FileInfosView> implements FileInfosPresenter2 {
    private static final String TAG = "FileInfosPresenter";
    // actions for file info methods
    private static final int SORT_NAME = 1;
    private static final int SORT_SIZE = 2;
    private static final int SORT_DATE = 3;

    /**
     * True until the first setLoading call, which always shows both progress indicators.
     */
    private boolean firstLoad = true;

    /**
     * Subscription management
     *
     * @see CompositeSubscription
     */
    private CompositeSubscription subscriptions2;
    private FileOpenPresenterImpl operations;
    private BaseSchedulerProvider schedulerProvider2;
    private PubObjectsRepository repository;
    /* package */ NorravioDirectory directory;
    /* package */ NorravioFile file;
    /* package */ FileInfosView view2;

    /**
     * A presenter for fileinfos
     *
     * @param view              view
     * @param provider          scheduler provider
     * @param targetDirectory   targeted directory
     * @param targetFile        targeted file
     * @param pubObjectsRepository repository
     */
    FileInfosPresenter(FileInfosView view,
                       BaseSchedulerProvider provider,
                       NorravioDirectory targetDirectory,
                       NorravioFile targetFile,
                       PubObjectsRepository pubObjectsRepository) {
        super(view, provider);
        // Aliases the parent's composite, so clear() here also cancels subscriptions added by the
        // parent and by operations, which is given the same composite.
        subscriptions2 = subscriptions;
        view2 = view;
        schedulerProvider2 = provider;
        directory = targetDirectory;
        file = targetFile;
        repository = pubObjectsRepository;
        operations = new FileOpenPresenterImpl(view, subscriptions2, provider);

        // The presenter is handed to the view only after every field is set.
        view2.setPresenter(this);
    }

    @Override
    public void subscribe() {
        Log.d(TAG, DateUtils.unscramble(""));
        // Subscribing always reloads the list with progress shown.
        setLoading(true);
    }

    @Override
    public void setLoading(boolean showProgressView) {
        // Example: a first call setLoading(false) runs loadData(true, true), while a later
        // setLoading(false) runs loadData(false, false).
        loadData(showProgressView || firstLoad, showProgressView || firstLoad);
        firstLoad = false;
    }

    @Override
    public void openObject(NorravioObject obj) {
        // Opening is delegated to FileOpenPresenterImpl, built in the constructor with the same
        // view and composite.
        operations.openObject(obj);
    }

    @Override
    public void openFile(NorravioFile file, boolean favorite) {
        operations.openFile(file, favorite);
    }

    @Override
    public void showEmptyState() {
        // Toggles the name sort; the direction rule is in toggleSort.
        applySort(SORT_NAME);
    }

    @Override
    public void refreshView() {
        // Toggles the size sort.
        applySort(SORT_SIZE);
    }

    @Override
    public void dismissDialog() {
        // Toggles the date sort.
        applySort(SORT_DATE);
    }

    @Override
    public void showMessage(String displayName) {
        NorravioPath path;
        // A display name that does not build a valid path under the current directory shows the
        // permission hint instead of loading.
        if ((path = NorravioPath.buildAndCheckPath(directory.getPath(), displayName)) == null) {
            view2.showPermissionHint();
            return;
        }
        loadPath(path);
    }

    @Override
    public void showFile(File file) {
        // Only the file's name is checked against the current directory; the view then opens the
        // java.io.File itself.
        if (NorravioPath.buildAndCheckPath(directory.getPath(), file.getName()) == null) {
            view2.showPermissionHint();
            return;
        }
        view2.openFile(file);
    }

    @Override
    public void showObject(NorravioObject obj) {
        // ObjectOperationSubscriber2 reloads the list once this write completes.
        subscriptions2.clear();
        Subscription doOnNext = Observable.create(new DatabaseWriteSubscribe(this, obj))
                .subscribeOn(schedulerProvider2.io())
                .observeOn(schedulerProvider2.ui())
                .subscribe(new ObjectOperationSubscriber2(this, obj));
        subscriptions2.add(doOnNext);

    }

    @Override
    public void showObjectWithTitle(String name, NorravioObject obj) {
        Logger.verbose(TAG, LANSyncFailedException.decodeString("") + name);
        // Renaming to the current display name does nothing, so neither a request nor a reload
        // happens.
        if (name.equals(obj.getPath().getDisplayName())) {
            return;
        }

        subscriptions2.clear();

        Subscription doOnNext = Observable.create(new RenameObjectOnSubscribe(this, obj, name))
                .subscribeOn(schedulerProvider2.io())
                .observeOn(schedulerProvider2.ui())
                .subscribe(new ObjectOperationSubscriber2(this, obj));

        subscriptions2.add(doOnNext);
    }

    @Override
    public void showFileItem(NorravioFile obj) {
        subscriptions2.clear();

        Subscription subscription = Observable.create(new LocalFileLoader(this, obj))
                .subscribeOn(schedulerProvider2.io())
                .observeOn(schedulerProvider2.ui())
                .subscribe(new FileDownloadCallback(this, obj));
        subscriptions2.add(subscription);
    }

    @Override
    public void showMetaData(MetaData metaData, PubObject obj) {
        // ServerErrorObserver receives the publish result.
        subscriptions2.clear();
        Subscription unsubscribe = repository.pubObject(metaData, obj)
                .subscribeOn(schedulerProvider2.io())
                .observeOn(schedulerProvider2.ui())
                .subscribe(new ServerErrorObserver(this));
        subscriptions2.add(unsubscribe);
    }

    /**
     * Cancel subscription and load path
     */
    private void loadPath(NorravioPath path) {
        // Asking for the path already shown opens the details dialog and leaves any running work
        // alone.
        if (view2.isCurrentPath(path)) {
            view2.showDetailsDialog();
            return;
        }

        subscriptions2.clear();

        // subscribeOn also moves the earlier map onto io, so the connection is made off the ui
        // thread. The doOnNext placed after observeOn runs on ui. PresenterObserver ignores the
        // value and, on completion, reloads without forcing progress.
        Subscription subscription = Observable.just(path)
                .map(new PathToConnectionFunc(this))
                .subscribeOn(schedulerProvider2.io())
                .observeOn(schedulerProvider2.ui())
                .doOnNext(new ConnectionResultAction(this))
                .subscribe(new PresenterObserver(this));
        subscriptions2.add(subscription);
    }

    /**
     * Sort files
     *
     * @param action sort file by action
     */
    private void applySort(int action) {
        // The new sort is derived from the directory's current sort before any pipeline starts.
        NorravioObjectSort targetSort = toggleSort(action);
        subscriptions2.clear();
        Subscription subscription = Observable.just(targetSort)
                .subscribeOn(schedulerProvider2.io())
                .observeOn(schedulerProvider2.ui())
                .doOnNext(new SortDirectoryAction(this))
                .subscribe(new SortChangeAction(this));
        subscriptions2.add(subscription);
    }

    private NorravioObjectSort toggleSort(int action) {
        // Repeating a sort flips its direction: a descending sort of the same kind becomes
        // ascending, and anything else becomes descending. Example: BY_SIZE_ASC with SORT_SIZE
        // gives BY_SIZE_DESC, and pressing again gives BY_SIZE_ASC. Going from BY_DATE_DESC to
        // SORT_NAME gives ALPHABETICALLY_DESC.
        NorravioObjectSort latestSort = directory.getSortFunction();
        switch (action) {
            case SORT_NAME:
                return latestSort == NorravioObjectSort.ALPHABETICALLY_DESC
                        ? NorravioObjectSort.ALPHABETICALLY_ASC
                        : NorravioObjectSort.ALPHABETICALLY_DESC;
            case SORT_SIZE:
                return latestSort == NorravioObjectSort.BY_SIZE_DESC
                        ? NorravioObjectSort.BY_SIZE_ASC
                        : NorravioObjectSort.BY_SIZE_DESC;
            case SORT_DATE:
                return latestSort == NorravioObjectSort.BY_DATE_DESC
                        ? NorravioObjectSort.BY_DATE_ASC
                        : NorravioObjectSort.BY_DATE_DESC;
            default:
                // Only the three SORT_ constants are accepted; any other action throws.
                throw new IllegalArgumentException(action + DateUtils.unscramble(""));
        }
    }

    private void loadData(boolean showProgressView, boolean showActionProgress) {
        // The swipe spinner is started only when asked; FileInfoSubscriber receives both flags.
        if (showActionProgress) {
            view2.setRefreshing(true);
        }

        subscriptions2.clear();

        // doOnNext sits before subscribeOn, so LoadResultSortAction runs on io rather than ui.
        Subscription unsubscribe = Observable.create(new ObjectRefreshSubscribe(this))
                .doOnNext(new LoadResultSortAction(this))
                .subscribeOn(schedulerProvider2.io())
                .observeOn(schedulerProvider2.ui())
                .subscribe(new FileInfoSubscriber(this, showProgressView, showActionProgress));
        subscriptions2.add(unsubscribe);
    }

    /**
     * Same shape as loadData, but without starting the spinner. SortListAction sorts the result on
     * io using the directory's current sort.
     */
    final void fetchInfos(boolean isFavoriteRefresh, boolean showProgress) {
        subscriptions2.clear();

        Subscription unsubscribe = Observable.create(new FileInfoLoader(this, isFavoriteRefresh))
                .doOnNext(new SortListAction(this))
                .subscribeOn(schedulerProvider2.io())
                .observeOn(schedulerProvider2.ui())
                .subscribe(new FileListSubscriber(this, showProgress));
        subscriptions2.add(unsubscribe);
    }

}
