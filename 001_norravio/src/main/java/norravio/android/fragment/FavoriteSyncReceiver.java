/*
 * Broadcast receiver that keeps a favorites list fragment in step with sync broadcasts. It
 * dispatches on the intent action to load, update or remove entries in the owner's adapter. Each
 * handler also sets the owner's guide view, which is shown when no favorites remain, and its
 * sync-failed indicator. Intents with no action, or with any other action, are ignored.
 */
package norravio.android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import norravio.android.dao.FavoriteObject;
import norravio.android.utils.CollectionUtils;

class FavoriteSyncReceiver extends BroadcastReceiver {
    FavoriteSyncReceiver(FavoriteListFragment owner) {
        this.owner = owner;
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
        switch (action) {
            case "norravio.android.action.RECEIVER_LOAD_TASKS":
                loadTasks(intent);
                break;
            case "norravio.android.action.RECEIVER_UPDATE_FAVORITE":
                updateFavorite(intent);
                break;
            case "norravio.android.action.RECEIVER_REMOVE_TASK":
                removeTask(intent);
                break;
            default:
                break;
        }

    }

    private void loadTasks(Intent intent) {
        owner.setRefreshing(false);
        owner.setSyncFailedVisible(false);
        // A load intent carries its state as categories. The no-favorites category shows the guide
        // at once, and either tasks category reads the favorites extra. An intent with none of
        // these categories only turns off refreshing and the failure indicator.
        if (intent.hasCategory("norravio.android.category.NO_FAVORITE_OBJECTS")) {
            owner.setGuideVisible(true);
        } else if (intent.hasCategory("norravio.android.category.NO_RUNNING_TASKS")
                || intent.hasCategory("norravio.android.category.RUNNING_TASKS")) {
            ArrayList<FavoriteObject> favoriteObjects = intent
                    .getParcelableArrayListExtra("norravio.android.extra.FAVORITE_OBJECT");
            // An absent or empty list counts as having no favorites and shows the guide without
            // touching the adapter.
            if (!CollectionUtils.isEmpty(favoriteObjects)) {
                owner.adapter.setFavorites(favoriteObjects);
                owner.setGuideVisible(false);
            } else {
                owner.setGuideVisible(true);
            }
        }
    }

    private void updateFavorite(Intent intent) {
        owner.setGuideVisible(false);
        FavoriteObject favoriteObject = intent.getParcelableExtra("norravio.android.extra.FAVORITE_OBJECT");
        // Sync status 121 turns on the sync-failed indicator, and other statuses leave it as it
        // was. The favorite is added or updated either way.
        if (121 == favoriteObject.getSyncStatus()) {
            owner.setSyncFailedVisible(true);
        }
        owner.adapter.addOrUpdateFavorite(favoriteObject);
    }

    private void removeTask(Intent intent) {
        FavoriteObject favoriteObject = intent.getParcelableExtra("norravio.android.extra.FAVORITE_OBJECT");
        owner.adapter.removeFavorite(favoriteObject);
        // Only a removal that empties the adapter brings back the guide and hides the failure
        // indicator. For example, removing the one remaining favorite leaves a count of 0.
        if (owner.adapter.getCount() == 0) {
            owner.setGuideVisible(true);
            owner.setSyncFailedVisible(false);
        }
    }

    final FavoriteListFragment owner;
}
