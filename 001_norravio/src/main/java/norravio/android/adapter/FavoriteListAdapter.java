/*
 * Binds favorite entries to ListView rows, showing each entry's name, icon, status text, content
 * statistics, overlay icon and download progress. convert maps an entry's sync status code to what
 * the row shows. setFavorites replaces the list, addOrUpdateFavorite appends or refreshes one
 * entry in place, and removeFavorite drops one. The ListView and listener are shared with the
 * quick-action handler attached to each row.
 */
package norravio.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import norravio.android.R;
import norravio.android.common.FileIconResolver;
import norravio.android.dao.FavoriteObject;
import norravio.android.utils.ByteUtils;
import norravio.android.utils.CryptoUtils;
import norravio.android.widget.OnItemActionListener;

public class FavoriteListAdapter extends CommonAdapter<FavoriteObject> {
    /**
     * Read by addOrUpdateFavorite to rebind one visible row without refreshing the whole list.
     */
    private ListView listView;
    /**
     * Package-visible so each row's quick-action handler can hand it to the popup menu.
     */
    OnItemActionListener listener;

    public FavoriteListAdapter(Context context, ListView listView2, OnItemActionListener popupMenuCallback) {
        super(context, R.layout.favorite_item, new ArrayList<>());
        this.listView = listView2;
        this.listener = popupMenuCallback;
    }

    /**
     * Called for each row bind and also directly by addOrUpdateFavorite. Code 9 shows scanning,
     * and 13 shows a counter and live progress. Codes 121, 601 and 994 show a failure text without
     * the overlay, and 329 shows only the to-sync text. Code 615 shows either scanning or the last
     * sync time and totals, and any other code throws IllegalStateException.
     */
    @Override
    protected void convert(ViewHolder viewHolder, FavoriteObject favoriteObject, int i) {
        viewHolder.setText(R.id.favorite_name, favoriteObject.getPath().getDisplayName());
        if (favoriteObject.isDir()) {
            viewHolder.setImageResource(R.id.favorite_icon, R.drawable.icon_folder_favorite);
        } else {
            viewHolder.setImageResource(R.id.favorite_icon, FileIconResolver.getInstance().getIconResId(favoriteObject.getPath()));
        }
        // A new handler is made on every bind so it holds this row's current entry and holder.
        viewHolder.setOnClickListener(R.id.favorite_quick_action, new FavoriteQuickActionListener(this, favoriteObject, viewHolder));
        int syncStatus = favoriteObject.getSyncStatus();
        // A value of -1 hides the overlay icon or the progress bar
        int overlayIcon = R.drawable.icon_overlay_syncing;
        String status;
        String statistics;
        int progress;
        if (syncStatus != 9) {
            status = null;
            if (syncStatus == 13) {
                int total = favoriteObject.getNumberOfFiles() + favoriteObject.getNumberOfFolders();
                // The counter is the current index over files plus folders: 3 files, 2 folders and
                // index 4 give the arguments 4 and 5. Status stays null, so the status line is
                // hidden.
                statistics = String.format(this.mContext.getString(R.string.favorite_synchronizing), new Object[]{Integer.valueOf(favoriteObject.getCurrentDownloadingIndex()), Integer.valueOf(total)});
                progress = favoriteObject.getCurrentDownloadingProgress();
            } else if (syncStatus == 121 || syncStatus == 601 || syncStatus == 994) {
                // Code 994 selects the not-enough-space text; 121 and 601 share the sync-failed
                // text.
                status = this.mContext.getString(syncStatus == 994 ? R.string.favorite_no_enough_space : R.string.favorite_sync_failed);
                statistics = this.mContext.getString(R.string.has_not_synced);
                progress = -1;
                overlayIcon = -1;
            } else {
                if (syncStatus != 329) {
                    if (syncStatus != 615) {
                        throw new IllegalStateException(ByteUtils.decodeString(""));
                    }
                    // A never-scanned entry gets the scanning text and no overlay instead of
                    // totals and a sync time.
                    if (!favoriteObject.haEverScanned()) {
                        status = this.mContext.getString(R.string.favorite_scanning);
                        statistics = this.mContext.getString(R.string.has_not_synced);
                        overlayIcon = -1;
                    } else {
                        int total = favoriteObject.getNumberOfFiles() + favoriteObject.getNumberOfFolders();
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.insert(0, this.mContext.getString(R.string.last_sync_at));
                        stringBuilder.append(favoriteObject.getDownloadedAt().getHumaneTime(this.mContext));
                        status = stringBuilder.toString();
                        statistics = String.format(this.mContext.getString(R.string.favorite_content_statistics), new Object[]{Integer.valueOf(total), CryptoUtils.formatByteSize(favoriteObject.getTotalSize())});
                        overlayIcon = R.drawable.icon_overlay_synced;
                    }
                } else {
                    status = this.mContext.getString(R.string.favorite_to_sync);
                    statistics = null;
                }
                progress = -1;
            }
        } else {
            status = this.mContext.getString(R.string.favorite_scanning);
            statistics = this.mContext.getString(R.string.has_not_synced);
            progress = -1;
        }
        // Each view is set both ways, shown or hidden, because ListView reuses rows that may still
        // show a previous entry's state.
        if (overlayIcon == -1) {
            viewHolder.setVisible(R.id.favorite_overlay_icon, false);
        } else {
            viewHolder.setVisible(R.id.favorite_overlay_icon, true);
            viewHolder.setImageResource(R.id.favorite_overlay_icon, overlayIcon);
        }
        if (TextUtils.isEmpty(status)) {
            viewHolder.setVisible(R.id.favorite_status, false);
        } else {
            viewHolder.setVisible(R.id.favorite_status, true);
            viewHolder.setText(R.id.favorite_status, status);
        }
        if (TextUtils.isEmpty(statistics)) {
            viewHolder.setVisible(R.id.favorite_content_statistics, false);
        } else {
            viewHolder.setVisible(R.id.favorite_content_statistics, true);
            viewHolder.setText(R.id.favorite_content_statistics, statistics);
        }
        // Only code 13 leaves a real progress value; every other code hides the bar.
        if (progress == -1) {
            viewHolder.setVisible(R.id.favorite_sync_progress, false);
            return;
        }
        viewHolder.setVisible(R.id.favorite_sync_progress, true);
        viewHolder.setProgress(R.id.favorite_sync_progress, progress);
    }

    /**
     * Matching follows FavoriteObject's equals, and the view refreshes only when an element was
     * actually removed.
     */
    public void removeFavorite(FavoriteObject favoriteObject) {
        if (this.mDatas.contains(favoriteObject) && this.mDatas.remove(favoriteObject)) {
            notifyDataSetChanged();
        }
    }

    /**
     * A known entry is not replaced: its counts, size, times, event id, status and progress are
     * copied onto the stored instance, which keeps its path and dir flag. Anything already holding
     * that instance therefore sees the new values.
     */
    public void addOrUpdateFavorite(FavoriteObject favoriteObject) {
        if (!this.mDatas.contains(favoriteObject)) {
            this.mDatas.add(favoriteObject);
            notifyDataSetChanged();
            return;
        }
        int indexOf = this.mDatas.indexOf(favoriteObject);
        FavoriteObject favoriteObject2 = this.mDatas.get(indexOf);
        favoriteObject2.setNumberOfFolders(favoriteObject.getNumberOfFolders());
        favoriteObject2.setNumberOfFiles(favoriteObject.getNumberOfFiles());
        favoriteObject2.setTotalSize(favoriteObject.getTotalSize());
        favoriteObject2.setDownloadedAt(favoriteObject.getDownloadedAt());
        favoriteObject2.setScannedAt(favoriteObject.getScannedAt());
        favoriteObject2.setLatestEventId(favoriteObject.getLatestEventId());
        favoriteObject2.setSyncStatus(favoriteObject.getSyncStatus());
        favoriteObject2.setCurrentDownloadingIndex(favoriteObject.getCurrentDownloadingIndex());
        favoriteObject2.setCurrentDownloadingProgress(favoriteObject.getCurrentDownloadingProgress());
        // Only rebind the row directly when it is currently on screen
        int firstVisiblePosition = this.listView.getFirstVisiblePosition();
        int lastVisiblePosition = this.listView.getLastVisiblePosition();
        // Children are indexed from the first visible row: with rows 3 to 8 shown, entry 5 is
        // child 2. Without notifyDataSetChanged, off-screen rows pick up the new values when they
        // are next bound.
        int i = indexOf - firstVisiblePosition;
        if (i >= 0 && lastVisiblePosition - indexOf >= 0) {
            View childAt = this.listView.getChildAt(i);
            // The cast relies on the row view's tag being the library's ViewHolder.
            if (childAt != null) {
                convert((ViewHolder) childAt.getTag(), favoriteObject2, indexOf);
            }
        }
    }

    /**
     * The entries are copied into the adapter's own list, so the caller's list is not kept.
     */
    public void setFavorites(List<FavoriteObject> list) {
        this.mDatas.clear();
        this.mDatas.addAll(list);
        notifyDataSetChanged();
    }
}
