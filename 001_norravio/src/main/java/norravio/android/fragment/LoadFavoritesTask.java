/*
 * Removes a sandbox on the server, then deletes the local favorites that belong to it and
 * refreshes the fragment's sandbox list. The fragment is held weakly, so each step that needs it
 * first checks that it still exists and skips its work otherwise. Network failures surface as
 * ConnectionException, which onError turns into a toast.
 */
package norravio.android.fragment;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

import norravio.android.common.Preconditions2;
import norravio.android.common.exceptions.ConnectionException;
import norravio.android.dao.FavoriteDao;
import norravio.android.dao.FavoriteObject;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.SandboxDao;
import norravio.android.delegate.FavoriteCacheManager;
import norravio.android.task.AsyncLoadTask;
import norravio.android.utils.CollectionUtils;
import norravio.android.utils.ToastUtils;
import norravio.android.v2.ApiServiceProvider;

/**
 * 清理指定沙盒下的收藏
 */
class LoadFavoritesTask extends AsyncLoadTask<Long, Void, Void> {

    /**
     * The reference is weak so that a long-running task does not keep a dismissed fragment in
     * memory.
     */
    private WeakReference<SyncFolderFragment> fragmentRef;

    LoadFavoritesTask(SyncFolderFragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    protected Void runInBackground(Long... params) {
        Long id = params[0];
        // The id must not be -1 and must name a sandbox stored locally; otherwise Preconditions2
        // fails before any network call.
        Preconditions2.checkArgument(id != -1L);

        NSSandbox sandbox = Preconditions2.checkNotNull(SandboxDao.getSandbox(id));
        try {
            // The sandbox id and magic are sent as hex strings; for example, 255 becomes ff.
            // toBlocking().firstOrDefault(null) waits for the call to emit or complete, so this
            // thread blocks until the server responds.
            ApiServiceProvider.apiService().deleteSandboxV1(Long.toHexString(sandbox.getSandboxId()),
                    Long.toHexString(sandbox.getMagic())).toBlocking().firstOrDefault(null);
        } catch (RuntimeException e) {
            // Errors from the blocking call arrive wrapped in a RuntimeException. An IOException
            // cause becomes a ConnectionException so that onError shows the connection toast;
            // anything else propagates unchanged.
            if (e.getCause() instanceof IOException) {
                throw new ConnectionException((IOException) e.getCause());
            }
            throw e;
        }

        List<FavoriteObject> favorites = FavoriteDao.getFavoritesBySandbox(sandbox);

        SyncFolderFragment fragment = fragmentRef.get();
        // Local favorites are deleted only after the server call succeeded and only while the
        // fragment exists, because deleteFavorite needs its context. If the fragment is gone, they
        // are left in place.
        if (fragment != null && !CollectionUtils.isEmpty(favorites)) {
            for (FavoriteObject fav : favorites) {
                FavoriteCacheManager.deleteFavorite(fragment.getContext(), fav);
            }
        }
        return null;
    }

    @Override
    protected void onResult(Void response) {
        super.onResult(response);
        SyncFolderFragment fragment = fragmentRef.get();
        if (fragment != null) {
            // update my favorites
            fragment.updateSandboxList();
        }
    }

    @Override
    protected boolean onError(Exception e) {
        SyncFolderFragment fragment = fragmentRef.get();
        // With the fragment gone, the error is reported as unhandled instead of being passed to
        // the superclass.
        if (fragment == null) {
            return false;
        }

        if (e instanceof ConnectionException) {
            ToastUtils.showConnectionError(fragment.getActivity());
            return true;
        }

        return super.onError(e);
    }
}
