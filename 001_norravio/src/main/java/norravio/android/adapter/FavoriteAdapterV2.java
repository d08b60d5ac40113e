/*
 * Shows FavoriteObject rows in the favorite_item layout, each with a name, a file-type or
 * starred-folder icon, a quick action button, and sync indicators chosen from the item's sync
 * status. convert binds one row. addAll replaces the whole list, remove drops one item, and set
 * either appends a new item or copies fresh counts and progress into the matching one and then
 * rebinds only that row's view, found through the held ListView. contains, indexOf and remove
 * match items by FavoriteObject.equals.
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
import norravio.android.common.MIMEIconIdMap;
import norravio.android.dao.FavoriteObject;
import norravio.android.utils.StringUtils;
import norravio.android.widget.QuickActionMenu;

/**
 * Adapter for favorites
 *
 */
public class FavoriteAdapterV2 extends CommonAdapter<FavoriteObject> {
    /**
     * Used only by set, to find the on-screen child view of an updated item.
     */
    private ListView mListView;
    private QuickActionMenu.QuickActionMenuListener mMenuListener;

    public FavoriteAdapterV2(Context context, ListView listView, QuickActionMenu.QuickActionMenuListener menuListener) {
        // Starts empty; rows appear only through addAll or set.
        super(context, R.layout.favorite_item, new ArrayList<FavoriteObject>());
        mListView = listView;
        mMenuListener = menuListener;
    }

    @Override
    protected void convert(final ViewHolder vh, final FavoriteObject item, int position) {
        vh.setText(R.id.favorite_name, item.getPath().getDisplayName());
        if (item.isDir()) {
            vh.setImageResource(R.id.favorite_icon, R.drawable.icon_folder_star);
        } else {
            vh.setImageResource(R.id.favorite_icon,
                    MIMEIconIdMap.getSingleton().getIconIdFromNorravioPath(item.getPath()));
        }
        vh.setOnClickListener(R.id.favorite_quick_action, new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The position is read when the button is clicked, not when the row is bound, so
                // the menu gets the row's current item position.
                QuickActionMenu.QuickActionMenuInfo info = new QuickActionMenu.QuickActionMenuInfo(vh.getItemPosition());
                QuickActionMenu quickActionMenu = new QuickActionMenu(mContext, mMenuListener, info);
                quickActionMenu.showQuickActionMenu(v);
            }
        });

        // -1 and null act as "hide this view" markers; the block after the switch turns each one
        // into a hidden overlay icon, status, statistics or progress bar.
        int overlayIconResId = -1;
        String status = null;
        String statistics = null;
        int progress = -1;

        switch (item.getSyncStatus()) {
            case 9: {
                // scanning
                overlayIconResId = R.drawable.icon_overlay_syncing;
                status = mContext.getString(R.string.favorite_scanning);
                statistics = mContext.getString(R.string.has_not_synced);
                break;
            }
            case 329: {
                // scanned, waiting to sync
                overlayIconResId = R.drawable.icon_overlay_syncing;
                status = mContext.getString(R.string.favorite_to_sync);
                break;
            }
            case 13: {
                // downloading
                overlayIconResId = R.drawable.icon_overlay_syncing;
                // For example, 3 files and 2 folders give 5, which is passed with the current
                // downloading index to the favorite_synchronizing format.
                int totalItemNumber = item.getNumberOfFiles() + item.getNumberOfFolders();
                statistics = String.format(mContext.getString(R.string.favorite_synchronizing),
                        item.getCurrentDownloadingIndex(),
                        totalItemNumber);
                progress = item.getCurrentDownloadingProgress();
                break;
            }
            case 615: {
                // finished
                if (!item.haEverScanned()) {
                    overlayIconResId = -1;
                    status = mContext.getString(R.string.favorite_scanning);
                    statistics = mContext.getString(R.string.has_not_synced);
                    progress = -1;
                } else {
                    overlayIconResId = R.drawable.icon_overlay_synced;
                    int totalItemNumber = item.getNumberOfFiles() + item.getNumberOfFolders();
                    // The last_sync_at text is joined directly with the human-readable download
                    // time.
                    status = mContext.getString(R.string.last_sync_at) +
                            item.getDownloadedAt().getHumaneTime(mContext);
                    statistics = String.format(
                            mContext.getString(R.string.favorite_content_statistics),
                            totalItemNumber,
                            StringUtils.readableFileSize(item.getTotalSize()));
                    progress = -1;
                }
                break;
            }
            case 121: {
                // failed
                overlayIconResId = -1;
                status = mContext.getString(R.string.favorite_sync_failed);
                statistics = mContext.getString(R.string.has_not_synced);
                progress = -1;
                break;
            }
            default:
                // Any status value outside the five cases aborts binding of the row.
                throw new IllegalStateException("Unknown status");
        }

        if (overlayIconResId == -1) {
            vh.setVisible(R.id.favorite_overlay_icon, false);
        } else {
            vh.setVisible(R.id.favorite_overlay_icon, true);
            vh.setImageResource(R.id.favorite_overlay_icon, overlayIconResId);
        }
        // TextUtils.isEmpty covers both null and an empty string, so either one hides the view.
        if (TextUtils.isEmpty(status)) {
            vh.setVisible(R.id.favorite_status, false);
        } else {
            vh.setVisible(R.id.favorite_status, true);
            vh.setText(R.id.favorite_status, status);
        }
        if (TextUtils.isEmpty(statistics)) {
            vh.setVisible(R.id.favorite_content_statistics, false);
        } else {
            vh.setVisible(R.id.favorite_content_statistics, true);
            vh.setText(R.id.favorite_content_statistics, statistics);
        }
        if (progress == -1) {
            vh.setVisible(R.id.favorite_sync_progress, false);
        } else {
            vh.setVisible(R.id.favorite_sync_progress, true);
            vh.setProgress(R.id.favorite_sync_progress, progress);
        }
    }

    /**
     * Refreshes the list only when an equal item was actually removed; a missing item changes
     * nothing.
     */
    public void remove(FavoriteObject item) {
        if (mDatas.contains(item)) {
            if (mDatas.remove(item)) {
                notifyDataSetChanged();
            }
        }
    }


    public void set(FavoriteObject favoriteObject) {
        // Items are matched by equals. A new item is appended and the whole list refreshes; a
        // known item is updated in place, so the existing object keeps its identity in mDatas.
        if (!mDatas.contains(favoriteObject)) {
            mDatas.add(favoriteObject);
            notifyDataSetChanged();
        } else {
            int posInAdapter = mDatas.indexOf(favoriteObject);
            FavoriteObject item = mDatas.get(posInAdapter);
            item.setNumberOfFolders(favoriteObject.getNumberOfFolders());
            item.setNumberOfFiles(favoriteObject.getNumberOfFiles());
            item.setTotalSize(favoriteObject.getTotalSize());
            item.setDownloadedAt(favoriteObject.getDownloadedAt());
            item.setScannedAt(favoriteObject.getScannedAt());
            item.setLatestEventId(favoriteObject.getLatestEventId());
            item.setSyncStatus(favoriteObject.getSyncStatus());
            item.setCurrentDownloadingIndex(favoriteObject.getCurrentDownloadingIndex());
            item.setCurrentDownloadingProgress(favoriteObject.getCurrentDownloadingProgress());

            // Instead of notifyDataSetChanged, only the row is rebound, and only if it is on
            // screen. Example: first visible 10, last visible 15, item at 12 gives child index 2.
            // An off-screen item shows its new values the next time it is bound.
            int start = mListView.getFirstVisiblePosition();
            int end = mListView.getLastVisiblePosition();
            if (posInAdapter - start >= 0 && end - posInAdapter >= 0) {
                // item is in visible range
                View view = mListView.getChildAt(posInAdapter - start);
                if (view != null) {
                    // The child view's tag is cast to the ViewHolder and bound again through
                    // convert with the updated item.
                    ViewHolder vh = (ViewHolder) view.getTag();
                    convert(vh, item, posInAdapter);
                }

            }
        }
    }


    public void addAll(List<FavoriteObject> items) {
        // Replaces the contents rather than appending, so a call with an empty list clears the
        // adapter.
        mDatas.clear();
        mDatas.addAll(items);
        notifyDataSetChanged();
    }
}
