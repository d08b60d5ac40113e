/*
 * Broadcast receiver that keeps a FavoriteListFragment's list, guide view and sync-failed banner
 * in step with favorite broadcasts. onReceive maps the intent action to one of three handlers. The
 * load handler replaces the adapter's favorites, the update handler adds or replaces one favorite,
 * and the remove handler deletes one. Each handler writes straight into the fragment's adapter and
 * visibility flags.
 */
package norravio.android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import norravio.android.dao.FavoriteObject;
import norravio.android.utils.CollectionUtils;

class FavoriteReceiver extends BroadcastReceiver {
    final FavoriteListFragment fragment;

    FavoriteReceiver(FavoriteListFragment favoriteListFragment) {
        fragment = favoriteListFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        // 65535 is the largest char value and marks an unmatched action. Any action other than the
        // three known ones leaves it there, so nothing is done.
        char c = 65535;
        // The hash code narrows down the candidate action, and equals confirms it, so a different
        // string with a colliding hash is not taken for a known action.
        int hashCode = action.hashCode();
        if (hashCode != -704800575) {
            if (hashCode != -433287930) {
                if (hashCode == 1203455055 && action.equals("norravio.android.action.RECEIVER_REMOVE_TASK")) {
                    c = 2;
                }
            } else if (action.equals("norravio.android.action.RECEIVER_LOAD_TASKS")) {
                c = 0;
            }
        } else if (action.equals("norravio.android.action.RECEIVER_UPDATE_FAVORITE")) {
            c = 1;
        }
        if (c == 0) {
            handleLoadTasks(intent);
        } else if (c == 1) {
            handleUpdateFavorite(intent);
        } else if (c == 2) {
            handleRemoveTask(intent);
        }
    }

    private void handleLoadTasks(Intent intent) {
        fragment.setRefreshing(false);
        fragment.setSyncFailedVisible(false);
        // When there are no favorites, the guide shows and the adapter is left untouched. An
        // intent with none of the three categories only clears the refresh state and the banner.
        if (intent.hasCategory("norravio.android.category.NO_FAVORITE_OBJECTS")) {
            fragment.setGuideVisible(true);
        } else if (intent.hasCategory("norravio.android.category.NO_RUNNING_TASKS") || intent.hasCategory("norravio.android.category.RUNNING_TASKS")) {
            ArrayList parcelableArrayListExtra = intent.getParcelableArrayListExtra("norravio.android.extra.FAVORITE_OBJECT");
            // A null or empty list falls through to showing the guide.
            if (!CollectionUtils.isEmpty(parcelableArrayListExtra)) {
                fragment.adapter.setFavorites(parcelableArrayListExtra);
                fragment.setGuideVisible(false);
                return;
            }
            fragment.setGuideVisible(true);
        }
    }

    private void handleUpdateFavorite(Intent intent) {
        fragment.setGuideVisible(false);
        FavoriteObject favoriteObject = (FavoriteObject) intent.getParcelableExtra("norravio.android.extra.FAVORITE_OBJECT");
        // A sync status of 121 turns the sync-failed banner on. Other statuses leave the banner as
        // it was rather than hiding it.
        if (121 == favoriteObject.getSyncStatus()) {
            fragment.setSyncFailedVisible(true);
        }
        fragment.adapter.addOrUpdateFavorite(favoriteObject);
    }

    private void handleRemoveTask(Intent intent) {
        FavoriteObject favoriteObject = (FavoriteObject) intent.getParcelableExtra("norravio.android.extra.FAVORITE_OBJECT");
        fragment.adapter.removeFavorite(favoriteObject);
        // Once the last favorite is removed, the guide returns and the banner is hidden.
        if (fragment.adapter.getCount() == 0) {
            fragment.setGuideVisible(true);
            fragment.setSyncFailedVisible(false);
        }
    }
}
