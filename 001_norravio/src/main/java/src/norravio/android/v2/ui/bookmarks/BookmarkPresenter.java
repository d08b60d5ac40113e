/*
 * Loads and manages the bookmark list for BookmarkView through RxJava pipelines that work on the
 * io scheduler and deliver results on the ui scheduler. Each of the four load and removal methods
 * first clears the shared CompositeSubscription, so starting one cancels whatever was running and
 * at most one pipeline stays active. DirectoryFetcher and SortBookmarksAction read the directory
 * field. resolveBookmarkPath finds the user's localized bookmark folder, locally first and then in
 * the sandbox root, and signals failure with a BookmarkException whose message names the reason.
 */
package norravio.android.v2.ui.bookmarks;

import androidx.core.util.Preconditions;

import io.zalmedor.appchooser.util.schedulers.BaseSchedulerProvider;

import java.util.List;
import java.util.Map;

import norravio.android.common.NorravioPath;
import norravio.android.common.UserInfo;
import norravio.android.common.exceptions.NorravioObjectNotFoundException;
import norravio.android.connection.AccountApi;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioObject;
import norravio.android.dao.ObjectDao;
import norravio.android.dao.SandboxDao;
import norravio.android.delegate.FileListDelegate;
import norravio.android.delegate.LoadResult;
import norravio.android.utils.CollectionUtils;
import norravio.android.v2.ui.base.ErrorHandlingPresenter;

import rx.Observable;
import rx.Subscription;

/**
 * Presenter that resolves the localized bookmark folder and loads, sorts
 * and removes bookmarks.
 */
public class BookmarkPresenter extends ErrorHandlingPresenter<BookmarkView>
    implements BookmarkPresenter2 {
    private static final String ACTION_SANDBOX_NOT_FOUND =
        "bookmarkreceiver.action.SANDBOX_NOT_FOUND";
    private static final String ACTION_OBJECT_NOT_FOUND =
        "bookmarkreceiver.action.OBJECT_NOT_FOUND";
    /**
     * Messages for BookmarkException, one for each failing load status in resolveBookmarkPath.
     */
    private static final String NO_NETWORK = "no_network";
    private static final String AUTH_FAILED = "auth_failed";
    private static final String DIR_NOT_EXISTS = "dir_not_exists";
    private static final String SANDBOX_DENIED = "sandbox_denied";
    //directory to load
    NorravioDirectory directory;
    //path of the directory
    NorravioPath path;
    /**
     * Maps a user language to the bookmark folder's path in that language.
     */
    private Map<String, String> localizedPaths;

    /**
     * Constructs the bookmark presenter.
     *
     * @param view the bookmark interface provided by fragment
     * @param schedulerProvider the scheduler provider
     * @param localizedPaths the path from localized strings mapping of bookmarks
     */
    public BookmarkPresenter(BookmarkView view, BaseSchedulerProvider schedulerProvider,
        Map<String, String> localizedPaths){
        // RxPresenter's constructor checks the view and scheduler provider and calls
        // view.setPresenter with this presenter.
        super(view, schedulerProvider);
        this.localizedPaths = Preconditions.checkNotNull(localizedPaths);
    }

    @Override
    public void subscribe() {
        // when the view is being subscribed by the presenter, load the bookmarks
        loadBookmarks();
    }

    @Override
    public void loadBookmarks() {
        // Clearing cancels any earlier pipeline and keeps the composite usable for the
        // subscription added below.
        subscriptions.clear();
        // observeOn comes before subscribeOn here, but the effect matches the other pipelines: the
        // loader runs on io and the subscriber on ui, because subscribeOn's position in the chain
        // does not matter.
        Subscription subscription = Observable.create(new BookmarkSandboxLoader(this))
            .observeOn(schedulerProvider.ui())
            .subscribeOn(schedulerProvider.io())
            .subscribe(new BookmarkRemoteSubscriber(this));
        subscriptions.add(subscription);
    }

    void loadDirectory(boolean forceRefresh) {
        subscriptions.clear();
        // The doOnNext step sits before observeOn, so it runs on the io thread together with the
        // loader.
        Subscription subscription = Observable.create(new BookmarkObjectLoader(this))
            .doOnNext(new BookmarkSortAction(this))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe(new BookmarkListSubscriber(this, forceRefresh));
        subscriptions.add(subscription);
    }

    final void loadObjects(boolean forceRefresh, boolean forceSync) {
        //remove all subscriptions first
        subscriptions.clear();
        // DirectoryFetcher emits one LoadResult, which SortBookmarksAction sorts in place on the
        // io thread before BookmarkLoadSubscriber sees it. forceRefresh goes to the fetch and
        // forceSync goes to the subscriber.
        Subscription subscription = Observable.create(new DirectoryFetcher(this, forceRefresh))
            .doOnNext(new SortBookmarksAction(this))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe(new BookmarkLoadSubscriber(this,  forceSync));
        subscriptions.add(subscription);
    }

    @Override
    public void removeBookmark(NorravioObject object) {
        // Clearing here also cancels any load still in progress, so its subscriber gets no further
        // callbacks.
        subscriptions.clear();
        Subscription subscription = Observable.create(new BookmarkCacheWriter(this, object))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe(new BookmarkErrorSubscriber(this));
        subscriptions.add(subscription);
    }

    /**
     * Prefers locally stored sandboxes and fetches the list from AccountApi only when the local
     * list is empty. Returns the first sandbox marked default, or null when none is.
     */
    final NSSandbox findDefaultSandbox() {
        NSSandbox result = null;
        List<NSSandbox> sandboxes = SandboxDao.listSandboxes(SandboxDao.ListType.ALL);
        if (CollectionUtils.isEmpty(sandboxes)) {
            sandboxes = AccountApi.fetchSandboxes().getSandboxList();
        }
        for (NSSandbox sandbox : sandboxes) {
            if (sandbox.isDefault()) {
                result = sandbox;
                break;
            }
        }
        return result;
    }

    /**
     * Picks the localized folder path for the user's language and returns it if that directory is
     * already stored locally. Otherwise it lists the sandbox root with a forced refresh and
     * searches the result.
     */
    NorravioPath resolveBookmarkPath(NSSandbox sandbox) throws BookmarkException {
        UserInfo userInfo = UserInfo.getFromDb();
        String language = userInfo.getLanguage();
        String path = localizedPaths.get(language);
        NorravioPath bookmarkPath =
            NorravioPath.fromNorravioPath(path, sandbox);
        // the bookmark folder is already known locally
        try {
            // Only the not-found exception is swallowed, so reaching the code below means the
            // folder is not stored locally.
            ObjectDao.getDirectory(bookmarkPath);
            return bookmarkPath;
        } catch (NorravioObjectNotFoundException ignored) {
        }
        // otherwise list the sandbox root and look for the bookmark folder there
        LoadResult result =
            FileListDelegate.loadDirectory(NorravioPath.fromNorravioPath("/", sandbox), true);
        // Status values 3, 4, 5 and 6 raise NO_NETWORK, AUTH_FAILED, DIR_NOT_EXISTS and
        // SANDBOX_DENIED respectively; every other status is treated as a listing to search.
        switch (result.status) {
            case 3:
                throw new BookmarkException(NO_NETWORK);
            case 4:
                throw new BookmarkException(AUTH_FAILED);
            case 5:
                throw new BookmarkException(DIR_NOT_EXISTS);
            case 6:
                throw new BookmarkException(SANDBOX_DENIED);
            default:
                if (!CollectionUtils.isEmpty(result.objects)) {
                    for (NorravioObject o : result.objects) {
                        NorravioPath p = o.getPath();
                        // Paths are compared as exact strings and the first match wins. If the
                        // root holds /A and /B and the language maps to /B, the second object's
                        // path is returned.
                        if (p.getNorravioPath().equals(path)) {
                            return p;
                        }
                    }
                }
                throw new BookmarkException(ACTION_OBJECT_NOT_FOUND);
        }
    }

    /**
     * Bookmark Exception Class extended from {@link Throwable}
     */
    static class BookmarkException extends Throwable {
        /**
         * Constructs a new throwable with the specified detail message.
         *
         * @param message the detail message. The detail message is saved for
         *                later retrieval by the {@link #getMessage()} method.
         */
        public BookmarkException(String message) {
            // The class extends Throwable rather than Exception, so catch (Exception) blocks do
            // not catch it; callers must catch BookmarkException or Throwable.
            super(message);
        }
    }
}
