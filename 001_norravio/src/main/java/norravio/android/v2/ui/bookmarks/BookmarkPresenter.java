/*
 * Drives the bookmarks screen as a chain of Rx steps that share state through package fields.
 * loadBookmarks resolves sharedPath in the default sandbox, loadDirectory reads that directory
 * locally into directory, and loadObjects fetches its objects again. removeBookmark also needs
 * directory, so the calls must follow this order. Each step's work runs on the io scheduler and
 * its subscriber on the ui scheduler. Every start clears the earlier subscriptions, so only the
 * newest pipeline delivers results.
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
import norravio.android.delegate.DelegateStrings;
import norravio.android.delegate.TaskResult;
import norravio.android.utils.CollectionUtils;
import norravio.android.v2.ui.base.BaseErrorPresenter;

import rx.Observable;
import rx.Subscription;

public class BookmarkPresenter extends BaseErrorPresenter<BookmarkView> implements BookmarkPresenterContract {
    /**
     * Messages for BookmarkException. The first four map fetch result codes 3 to 6 in
     * resolveBookmark.
     */
    private static final String ERROR_NO_NETWORK = "no_network";
    private static final String ERROR_DIR_NOT_EXISTS = "dir_not_exists";
    private static final String ERROR_AUTH_FAILED = "auth_failed";
    private static final String ERROR_SANDBOX_DENIED = "sandbox_denied";
    private static final String ERROR_OBJECT_NOT_FOUND = "bookmarkreceiver.action.OBJECT_NOT_FOUND";

    /**
     * Maps the user's language, taken from UserInfo, to the bookmark folder path in that language.
     */
    private Map<String, String> localizedPaths;
    /**
     * Written by SandboxLoadOnSubscribe and read by LoadObjectOnSubscribe.
     */
    NorravioPath sharedPath;
    private static final String ERROR_SANDBOX_NOT_FOUND = "bookmarkreceiver.action.SANDBOX_NOT_FOUND";
    /**
     * Written by LoadObjectOnSubscribe. The sort actions, ObjectListOnSubscribe and
     * AddBookmarkOnSubscribe read it and need it to be non-null.
     */
    NorravioDirectory directory;

    public BookmarkPresenter(BookmarkView view, BaseSchedulerProvider schedulerProvider, Map<String, String> localizedPaths) {
        super(view, schedulerProvider);

        this.localizedPaths = Preconditions.checkNotNull(localizedPaths);
    }

    @Override
    public void subscribe() {
        loadBookmarks();
    }

    @Override
    public void loadBookmarks() {
        // Clearing first cancels any load or remove still running, so a late result from an older
        // request never reaches the view.
        subscriptions.clear();

        Subscription subscription = Observable.create(new SandboxLoadOnSubscribe(this))
            .observeOn(schedulers.ui())
            .subscribeOn(schedulers.io())
            .subscribe(new BookmarkLoadSubscriber(this));
        subscriptions.add(subscription);
    }

    /**
     * showLoading is passed to LoadSubscriber, where true also starts a follow-up loadObjects.
     */
    void loadDirectory(boolean showLoading) {
        subscriptions.clear();

        Subscription subscription = Observable.create(new LoadObjectOnSubscribe(this))
            .doOnNext(new SortBookmarksAction(this))
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .subscribe(new LoadSubscriber(this, showLoading));

        subscriptions.add(subscription);
    }

    /**
     * forceReload goes to DelegateStrings.fetchObjects; LoadSubscriber sets it to true when the
     * local listing was empty.
     */
    final void loadObjects(boolean forceReload, boolean showLoading) {
        subscriptions.clear();

        Subscription subscription = Observable.create(new ObjectListOnSubscribe(this, forceReload))
            .doOnNext(new SortBookmarksAction2(this))
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .subscribe(new ListSubscriber(this, showLoading));

        subscriptions.add(subscription);
    }

    @Override
    public void removeBookmark(NorravioObject object) {
        // Clearing here also cancels a running load. The remove result goes to
        // ActionErrorSubscriber.
        subscriptions.clear();

        Subscription subscription = Observable.create(new AddBookmarkOnSubscribe(this, object))
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .subscribe(new ActionErrorSubscriber(this));

        subscriptions.add(subscription);
    }

    final NSSandbox findDefaultSandbox() {
        List<NSSandbox> sandboxList = SandboxDao.getSandboxes(SandboxDao.ListType.ALL);
        // Falls back to the server list only when the local one is empty. Returns the first
        // sandbox marked default, or null if none is.
        if (CollectionUtils.isCollectionEmpty(sandboxList)) {
            sandboxList = AccountApi.fetchSandboxes().getSandboxList();
        }

        for (NSSandbox sandbox : sandboxList) {
            if (sandbox.isDefault()) {
                return sandbox;
            }
        }
        return null;
    }

    // Find the path of bookmark in sandbox
    NorravioPath resolveBookmark(NSSandbox sandbox)
        throws BookmarkException {
        UserInfo userInfo = UserInfo.getFromDb();
        String localizedPath = localizedPaths.get(userInfo.getLanguage());
        NorravioPath bookmarkPath = NorravioPath.fromNorravioPath(localizedPath, sandbox);

        // A local hit returns at once; only a not-found exception triggers a forced fetch of the
        // sandbox root listing.
        try {
            ObjectDao.getDirectory(bookmarkPath);
            return bookmarkPath;
        } catch (NorravioObjectNotFoundException e) {
            TaskResult result = DelegateStrings.fetchObjects(
                NorravioPath.fromNorravioPath("/", sandbox), true);
            // Example: result code 4 throws BookmarkException("auth_failed"). Codes outside 3 to 6
            // fall through to the search below.
            switch (result.resultCode) {
                case 3:
                    throw new BookmarkException(ERROR_NO_NETWORK);
                case 4:
                    throw new BookmarkException(ERROR_AUTH_FAILED);
                case 5:
                    throw new BookmarkException(ERROR_DIR_NOT_EXISTS);
                case 6:
                    throw new BookmarkException(ERROR_SANDBOX_DENIED);
                default:
            }

            // Compares each child's path string exactly with the localized path; if nothing
            // matches, ERROR_OBJECT_NOT_FOUND is thrown.
            if (!CollectionUtils.isCollectionEmpty(result.objects)) {
                for (NorravioObject object : result.objects) {
                    NorravioPath path = object.getPath();
                    if (path.getNorravioPath().equals(localizedPath)) {
                        return path;
                    }
                }
            }

            throw new BookmarkException(ERROR_OBJECT_NOT_FOUND);
        }
    }

    /**
     * Extends Throwable rather than Exception, so the catch (Exception) blocks in the OnSubscribe
     * classes would not catch it; callers must catch it by name.
     */
    static class BookmarkException extends Throwable {
        public BookmarkException(String message) {
            super(message);
        }
    }
}
