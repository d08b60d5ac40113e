/*
 * Keeps local sandbox rows in step with the server and answers questions about one sandbox. Both
 * writers run inside one transaction on the session database, so a failure rolls back every step.
 * The lookup helpers return null and redirect the activity when an id is unknown.
 */
package norravio.android.utils;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import norravio.android.AppSession;
import norravio.android.R;
import norravio.android.cache.CacheManager;
import norravio.android.common.NorravioPath;
import norravio.android.common.Preconditions2;
import norravio.android.common.RecentlyOpenedFileList;
import norravio.android.common.exceptions.FatalException;
import norravio.android.common.exceptions.NorravioObjectNotFoundException;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.ObjectDao;
import norravio.android.dao.SandboxDao;
import norravio.android.dao.SystemPropertyDao;
import norravio.android.delegate.FavoriteCacheManager;
import norravio.android.delegate.TransferManager;

public class SandboxManager {
    private static final String TAG = "";

    public static void removeSandboxData(NSSandbox sandbox) {
        LogUtils.info(TAG, FatalException.unscramble("") + sandbox);
        SQLiteDatabase db = AppSession.getInstance().getDatabase();
        // Transfers, cache entries, favorites under the root and objects are cleared before the
        // sandbox row. setTransactionSuccessful is reached only if every step returns.
        db.beginTransaction();
        try {
            TransferManager.cleanTransfers(db, sandbox);
            CacheManager.getInstance().clearSandbox(db, sandbox);
            FavoriteCacheManager.refreshChildFavorites(db, NorravioPath.getRoot(sandbox));
            ObjectDao.deleteBySandbox(db, sandbox);
            SandboxDao.deleteSandbox(db, sandbox);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static void sortSandboxes(List<NSSandbox> sandboxes) {
        // The merge below relies on both lists being in ascending id order.
        Collections.sort(sandboxes, new SandboxIdComparator());
    }

    /**
     * Sorts the caller's list in place. Returns true when any row was inserted, updated or marked
     * unavailable.
     */
    public static boolean syncSandboxes(List<NSSandbox> remoteSandboxes) {
        List<NSSandbox> localSandboxes = SandboxDao.getSandboxes(SandboxDao.ListType.ALL);
        List<NSSandbox> removed = new ArrayList<>();
        boolean hasChange = false;
        sortSandboxes(remoteSandboxes);
        sortSandboxes(localSandboxes);
        SQLiteDatabase db = AppSession.getInstance().getDatabase();
        db.beginTransaction();
        try {
            int i = 0;
            int j = 0;
            // This is a two-pointer merge. For example, with remote [1,3] and local [1,2], 1
            // matches, then 3 > 2 marks local 2 unavailable, the loop ends, and 3 is inserted
            // below.
            while (i < remoteSandboxes.size() && j < localSandboxes.size()) {
                NSSandbox remoteSandbox = remoteSandboxes.get(i);
                NSSandbox localSandbox = localSandboxes.get(j);
                if (remoteSandbox.getSandboxId() == localSandbox.getSandboxId()) {
                    // Equal rows are not written and leave hasChange untouched.
                    if (!remoteSandbox.equals(localSandbox)) {
                        hasChange = true;
                        SandboxDao.update(db, remoteSandbox);
                    }
                    i++;
                    j++;
                } else if (remoteSandbox.getSandboxId() < localSandbox.getSandboxId()) {
                    SandboxDao.insert(db, remoteSandbox);
                    i++;
                    hasChange = true;
                } else {
                    // A local id missing on the server keeps its row but is flagged unavailable
                    // instead of being deleted.
                    hasChange = true;
                    removed.add(localSandbox);
                    FavoriteCacheManager.refreshChildFavorites(db, NorravioPath.getRoot(localSandbox));
                    j++;
                    localSandbox.setAvailable(false);
                    SandboxDao.update(db, localSandbox);
                }
            }
            if (i < remoteSandboxes.size()) {
                while (i < remoteSandboxes.size()) {
                    SandboxDao.insert(db, remoteSandboxes.get(i));
                    i++;
                }
                hasChange = true;
            }
            // Local leftovers are gone from the server and get the same treatment as in the loop.
            if (j < localSandboxes.size()) {
                while (j < localSandboxes.size()) {
                    NSSandbox sandbox = localSandboxes.get(j);
                    removed.add(sandbox);
                    FavoriteCacheManager.refreshChildFavorites(db, NorravioPath.getRoot(sandbox));
                    j++;
                    sandbox.setAvailable(false);
                    SandboxDao.update(db, sandbox);
                }
                hasChange = true;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Reached only if the transaction block did not throw, and this work is outside the
        // transaction.
        for (NSSandbox sandbox : removed) {
            RecentlyOpenedFileList.load().removeAllInSandbox(sandbox);
        }
        return hasChange;
    }

    /**
     * On a miss, finishes the activity and returns null, so callers must check for null.
     */
    public static NSSandbox getSandboxOrFinish(Activity activity, long sandboxId) {
        NSSandbox sandbox = SandboxDao.getSandbox(sandboxId);
        if (sandbox != null) {
            return sandbox;
        }
        ToastUtils.showSandboxNotFound(activity);
        activity.finish();
        return null;
    }

    /**
     * On a miss, logs the id and sends the user home instead of finishing the activity.
     */
    public static NSSandbox getSandboxOrShowError(Activity activity, long sandboxId) {
        NSSandbox sandbox = SandboxDao.getSandbox(sandboxId);
        if (sandbox != null) {
            return sandbox;
        }
        LogUtils.info(TAG, FatalException.unscramble("") + sandboxId);
        ToastUtils.showToast(activity, activity.getString(R.string.sync_folder_not_found_back_to_home_dir));
        ToastUtils.backToHome(activity);
        return null;
    }

    /**
     * Order matters: photo folder beats favorite, and favorite beats the owner/shared choice.
     */
    public static int getSandboxIcon(NSSandbox sandbox) {
        if (isPhotoFolder(sandbox)) {
            return R.drawable.icon_folder_photos;
        }
        NorravioPath root = NorravioPath.getRoot(sandbox);
        if (FavoriteCacheManager.isFavorite(root)) {
            return R.drawable.icon_folder_favorite;
        }
        return sandbox.isExclusiveUser() ? R.drawable.icon_folder : R.drawable.icon_folder_shared;
    }

    public static boolean isPhotoFolder(NSSandbox sandbox) {
        Preconditions2.checkNotNull(sandbox);
        // A photo bucket whose isOwner is false counts as an ordinary folder.
        return sandbox.isPhotoBucket() && sandbox.isOwner();
    }

    public static NorravioDirectory getSandboxRootDirectory(NSSandbox sandbox) {
        Preconditions2.checkNotNull(sandbox, SystemPropertyDao.decodeXorString((Object) ""));
        try {
            return ObjectDao.getDirectory(NorravioPath.getRoot(sandbox));
        } catch (NorravioObjectNotFoundException e) {
            // A missing root surfaces as FatalException, so callers never get null.
            throw new FatalException(e);
        }
    }
}
