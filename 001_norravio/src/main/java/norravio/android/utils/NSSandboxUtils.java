/*
 * Keeps the local sandbox table in step with a given sandbox list and removes data tied to a
 * sandbox, all through one shared database handle. mergeSandboxes inserts, updates or marks
 * unavailable each stored sandbox in one transaction. purgeSandbox deletes a sandbox together with
 * everything that references it. The lookup helpers return a sandbox by id or, when none is
 * stored, leave the calling screen, and getSandboxIconId picks a folder icon.
 */
package norravio.android.utils;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import androidx.annotation.DrawableRes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import norravio.android.NorravioGlobalHelper;
import norravio.android.R;
import norravio.android.cache.ObjectCacheMgr;
import norravio.android.common.NorravioPath;
import norravio.android.common.RecentlyOpenedFileList;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.NSSandboxDAO;
import norravio.android.dao.NorravioObjectDAO;
import norravio.android.delegate.FavoriteManager;
import norravio.android.delegate.TransportDelegate;

public class NSSandboxUtils {

  private static final String TAG = NSSandboxUtils.class.getName();

  public static void purgeSandbox(NSSandbox sandbox) {
    LogUtils.i(TAG, "Begin purge unavailable sandbox: " + sandbox);
    SQLiteDatabase db = NorravioGlobalHelper.instance().getDB();
    // Every dependent delete and the sandbox delete share this transaction, so a failure in any
    // step rolls all of them back; dependents go first and the sandbox record last.
    db.beginTransaction();
    try {
      // Remove all tasks associated in this sandbox
      TransportDelegate.purgeAllTransTasksInSandbox(db, sandbox);
      // Remove all cache objects associated in this sandbox
      ObjectCacheMgr.instance().purgeSandbox(db, sandbox);
      // Remove all favorite objects in this sandbox
      FavoriteManager.purgeAllFavoriteOnDir(db, NorravioPath.getRoot(sandbox));
      // Remove all Norravio Objects synced with the deleted sandbox
      NorravioObjectDAO.deleteAllInSandbox(db, sandbox);
      // Remove the sandbox
      NSSandboxDAO.delete(db, sandbox);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  private static void sortSandboxById(List<NSSandbox> SandboxList) {
    Collections.sort(SandboxList, new Comparator<NSSandbox>() {
      @Override
      public int compare(NSSandbox snd1, NSSandbox snd2) {
        // Ascending order by id, returning 1, 0 or -1 from direct comparisons.
        return snd1.getSandboxId() > snd2.getSandboxId() ? 1 : snd1
            .getSandboxId() == snd2.getSandboxId() ? 0 : -1;
      }
    });
  }

  public static boolean mergeSandboxes(List<NSSandbox> newSandboxes) {
    boolean changed = false;
    List<NSSandbox> oldSandboxes = NSSandboxDAO.listSandboxes(NSSandboxDAO.ListType.ALL);
    List<NSSandbox> removedSandboxes = new ArrayList<NSSandbox>();

    // Both lists must be sorted by id for the two-index walk below; this sorts the caller's list
    // in place.
    sortSandboxById(newSandboxes);
    sortSandboxById(oldSandboxes);

    SQLiteDatabase db = NorravioGlobalHelper.instance().getDB();
    db.beginTransaction();
    try {
      int newIndex = 0;
      int oldIndex = 0;
      // Walks both sorted lists like a merge step: equal ids update a changed record, a smaller
      // new id is a new sandbox, and a smaller old id is one the new list dropped. Example: new
      // ids [1,3] and old ids [1,2,4] keep 1, mark 2 unavailable, insert 3, then the tail loop
      // marks 4 unavailable.
      while (newIndex < newSandboxes.size() && oldIndex < oldSandboxes.size()) {
        NSSandbox nSandbox = newSandboxes.get(newIndex);
        NSSandbox oSandbox = oldSandboxes.get(oldIndex);
        if (nSandbox.getSandboxId() == oSandbox.getSandboxId()) {
          if (!nSandbox.equals(oSandbox)) {
            NSSandboxDAO.replace(db, nSandbox); // Replace the original sandbox record
            changed = true;
          }
          ++newIndex;
          ++oldIndex;
        } else if (nSandbox.getSandboxId() < oSandbox.getSandboxId()) {
          NSSandboxDAO.insertAndInitRoot(db, nSandbox); // Insert new sandbox record
          changed = true;
          ++newIndex;
        } else {
          removedSandboxes.add(oSandbox);
          // Remove favorite objects in this sandbox
          FavoriteManager.purgeAllFavoriteOnDir(db, NorravioPath.getRoot(oSandbox));
          // A dropped sandbox is not deleted here: its favorites are purged and its record stays
          // with the available flag cleared.
          oSandbox.setAvailable(false); // Replace original sandbox record
          NSSandboxDAO.replace(db, oSandbox);
          changed = true;
          ++oldIndex;
        }
      }

      // Leftovers on either side have no partner, so remaining new ids are inserted and remaining
      // old ids are marked unavailable just as in the loop.
      if (newIndex < newSandboxes.size()) {
        while (newIndex < newSandboxes.size()) {
          NSSandboxDAO.insertAndInitRoot(db, newSandboxes.get(newIndex++));
        }
        changed = true;
      }
      if (oldIndex < oldSandboxes.size()) {
        while (oldIndex < oldSandboxes.size()) {
          NSSandbox oSandbox = oldSandboxes.get(oldIndex++);
          removedSandboxes.add(oSandbox);
          FavoriteManager.purgeAllFavoriteOnDir(db, NorravioPath.getRoot(oSandbox));
          oSandbox.setAvailable(false);
          NSSandboxDAO.replace(db, oSandbox);
        }
        changed = true;
      }

      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
    // Recent-file entries are cleared only after the transaction ends, and this loop is not
    // reached if the transaction block threw.
    for (NSSandbox removedSandbox : removedSandboxes) {
      RecentlyOpenedFileList.load().removeAllInSandbox(removedSandbox);
    }
    return changed;
  }

  /**
   * If the sandbox is found, return the sandbox, otherwise finish current
   * activity and all its parent activities.
   */
  public static NSSandbox getSandboxOrExit(Activity caller, long id) {
    NSSandbox sandbox = NSSandboxDAO.getSandbox(id);
    if (sandbox == null) {
      // Callers receive null after this and must not go on using the sandbox.
      UIUtils.closeAllNSActivities(caller);
      caller.finish();
      sandbox = null;
    }
    return sandbox;
  }

  /**
   * If the sandbox is found, return the sandbox, otherwise show a toast and
   * return the caller activity to the home activity.
   */
  public static NSSandbox getSandboxOrReturnHome(Activity caller, long id) {
    NSSandbox sandbox = NSSandboxDAO.getSandbox(id);
    if (sandbox == null) {
      LogUtils.i(TAG, "Sandbox not found: " + id);
      UIUtils.showToast(caller, caller.getString(R.string.sync_folder_not_found_back_to_home_dir));
      UIUtils.returnToHomeActivity(caller);
      sandbox = null;
    }
    return sandbox;
  }

  @DrawableRes
  public static int getSandboxIconId(NSSandbox nsSandbox) {
    // Owned photo buckets get the camera icon before the favorite check; otherwise a favorited
    // root gets the star icon and anything else the plain folder.
    return nsSandbox.isPhotoBucket() && nsSandbox.isOwner() ?
            R.drawable.icon_folder_camera :
            FavoriteManager.isFavorite(NorravioPath.getRoot(nsSandbox)) ? R.drawable.icon_folder_star : R.drawable.icon_folder;
  }
}
