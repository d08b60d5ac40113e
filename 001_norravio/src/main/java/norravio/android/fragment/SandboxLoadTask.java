/*
 * Background task that refreshes one sandbox from the server by its ID, then refreshes the cache
 * for each favorite stored under that sandbox. The host SyncFolderFragment is held through a weak
 * reference, so the task does not keep a finished fragment alive. Every use of the host first
 * checks that reference. On success the host hides its dialog with false. A ConnectionException
 * shows the connection error screen, and other errors go to the base class.
 */
package norravio.android.fragment;

import static norravio.android.common.Preconditions2.checkArgument;
import static norravio.android.common.Preconditions2.checkNotNull;

import java.lang.ref.WeakReference;
import java.util.List;

import norravio.android.common.exceptions.ConnectionException;
import norravio.android.connection.ServerApi;
import norravio.android.dao.FavoriteDao;
import norravio.android.dao.FavoriteObject;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.SandboxDao;
import norravio.android.delegate.FavoriteCacheManager;
import norravio.android.task.SafeAsyncTask;
import norravio.android.utils.CollectionUtils;
import norravio.android.utils.ConnectionErrorHelper;

class SandboxLoadTask extends SafeAsyncTask<Long, Void, Void> {

    private WeakReference<SyncFolderFragment> hostRef;

    SandboxLoadTask(SyncFolderFragment host) {
        this.hostRef = new WeakReference<>(host);
    }

    @Override
    protected Void runInBackground(Long... params) {
        long sandboxId = params[0].longValue();
        // An ID of -1 is rejected and an unknown ID fails the null check, so either case stops the
        // task before any server call.
        checkArgument(sandboxId != -1);
        NSSandbox sandbox = checkNotNull(SandboxDao.getSandboxById(sandboxId));
        ServerApi.refreshSandbox(sandbox);
        List<FavoriteObject> favorites = FavoriteDao.getFavoritesBySandbox(sandbox);
        final SyncFolderFragment host = hostRef.get();
        // Favorites are refreshed only while the host remains, because its context is needed. An
        // empty or missing list skips the loop.
        if(host != null && !CollectionUtils.isCollectionEmpty(favorites)) {
            for (FavoriteObject favorite : favorites) {
                FavoriteCacheManager.refreshFavorite(host.getContext(), favorite);
            }
        }
        return null;
    }

    @Override
    protected void onResult(Void aVoid) {
        super.onResult(aVoid);
        SyncFolderFragment host = hostRef.get();
        if(host != null){
            host.hideDialog(false);
        }
    }

    @Override
    protected boolean isErrorHandled(Exception e) {
        SyncFolderFragment host = hostRef.get();
        // With no host left, errors are reported as unhandled.
        if(host == null){
            return false;
        }
        if(e instanceof ConnectionException){
            ConnectionErrorHelper.showError(host.getActivity());
            return true;
        }else{
            return super.isErrorHandled(e);
        }
    }
}
