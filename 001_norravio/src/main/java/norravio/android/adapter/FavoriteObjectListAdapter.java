/*
 * Backs a list view of favorite items, each row showing a folder or MIME icon, a name, a
 * statistics line and a sync status line. The list is held by reference, and setDataSource swaps
 * it without redrawing. setAllStatusToToSync and updateItem change sync fields in place and then
 * call notifyDataSetChanged, so the rows are rebuilt through getView. Each row's quick-action
 * button opens a QuickActionMenu that reports the row position to the listener given at
 * construction. getView throws FatalException for any sync status it has no case for, so every
 * status stored on a FavoriteObject must appear in its switch.
 */
package norravio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;
import java.util.ListIterator;

import norravio.android.R;
import norravio.android.common.MIMEIconIdMap;
import norravio.android.common.NorravioPath;
import norravio.android.common.Preconditions;
import norravio.android.common.exceptions.FatalException;
import norravio.android.dao.FavoriteObject;
import norravio.android.dao.FavoriteObjectDAO;
import norravio.android.utils.StringUtils;
import norravio.android.widget.QuickActionMenu;

public class FavoriteObjectListAdapter extends BaseAdapter {

    private final Context context_;

    /**
     * Context and list must be non-null; the listener is not checked and is handed to
     * QuickActionMenu as is when a row's button is clicked.
     */
    public FavoriteObjectListAdapter(Context context, QuickActionMenu.QuickActionMenuListener listener,
                                     List<FavoriteObject> favoriteObjectList) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(favoriteObjectList);

        context_ = context;
        favoriteObjectList_ = favoriteObjectList;
        quickActionMenuListener_ = listener;
    }

    /**
     * Replaces the list without calling notifyDataSetChanged, so the caller must notify; a null
     * list is not rejected here and would make getCount throw NullPointerException.
     */
    public void setDataSource(List<FavoriteObject> favoriteObjectList) {
        favoriteObjectList_ = favoriteObjectList;
    }

    /**
     * Returns the live list, so changes made through it show on the next redraw.
     */
    public List<FavoriteObject> getSourceList() {
        return favoriteObjectList_;
    }

    /**
     * Marks every item as waiting to sync and then redraws once for the whole batch rather than
     * once per item.
     */
    public void setAllStatusToToSync() {
        for (FavoriteObject object : favoriteObjectList_) {
            // 329: waiting to sync
            object.setSyncStatus(329);
        }
        notifyDataSetChanged();
    }

    /**
     * Scans linearly for the first item whose id equals favId and writes the sync status and
     * download counters onto it. For example, updateItem(7, 13, 2, 5, 40) makes item 7 show "2 of
     * 5" with the bar at 40.
     */
    public void updateItem(long favId, int status, int current, int total, int progress) {
        FavoriteObject dest = null;
        ListIterator<FavoriteObject> listIterator = favoriteObjectList_.listIterator();
        while (listIterator.hasNext()) {
            dest = listIterator.next();
            if (dest.getId() != favId) {
                continue;
            }

            // 615: synced, reload the stored object
            if (status == 615) {
                // On the synced status the stored record is reloaded, so the row shows the stored
                // file count, size and download time.
                dest = FavoriteObjectDAO.get(favId);
                // Replacing through the iterator keeps the same position and avoids a
                // ConcurrentModificationException that a structural change during iteration would
                // raise.
                listIterator.set(dest);
            }

            // Fields are written after the reload, so the fresh object also carries the new status
            // and counters.
            dest.setSyncStatus(status);
            dest.setCurrentDownloadingIndex(current);
            dest.setTotalFilesToDownload(total);
            dest.setCurrentDownloadingProgress(progress);
            break;
        }
        // An empty list leaves dest null, and then no redraw happens.
        if (dest != null) {
            notifyDataSetChanged();
        }
    }

    private List<FavoriteObject> favoriteObjectList_;
    private final QuickActionMenu.QuickActionMenuListener quickActionMenuListener_;

    @Override
    public int getCount() {
        return favoriteObjectList_.size();
    }

    @Override
    public Object getItem(int position) {
        return favoriteObjectList_.get(position);
    }

    @Override
    public long getItemId(int position) {
        return favoriteObjectList_.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FavoriteObject favObj = favoriteObjectList_.get(position);
        View result = convertView;
        // Reuses convertView only when it is a RelativeLayout; otherwise a new row is inflated,
        // not attached to the parent, because the list attaches it.
        if (result == null || !(result instanceof RelativeLayout)) {
            result = LayoutInflater.from(context_).inflate(R.layout.favorite_item, parent, false);
        }

        /* Setup top layout */
        View quickActionView = result.findViewById(R.id.favorite_quick_action);
        quickActionView.setVisibility(View.VISIBLE);
        // The listener is rebuilt on every bind so that the captured position matches the item now
        // shown in a recycled row.
        quickActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuickActionMenu.QuickActionMenuInfo info = new QuickActionMenu.QuickActionMenuInfo(position);
                QuickActionMenu quickActionMenu = new QuickActionMenu(context_,
                        quickActionMenuListener_, info);
                quickActionMenu.showQuickActionMenu(v);
            }
        });

        ImageView favoriteIconView = (ImageView) result.findViewById(R.id.favorite_icon);
        TextView favoriteNameView = (TextView) result.findViewById(R.id.favorite_name);
        if (favObj.isDir()) {
            favoriteIconView.setImageResource(R.drawable.icon_folder_star);
            NorravioPath np = favObj.getPath();
            // For a root folder the sandbox's display name is shown instead of the object name.
            if (np.isRoot()) {
                favoriteNameView.setText(np.getSandbox().getDisplayName());
            } else {
                favoriteNameView.setText(np.getObjectName());
            }
        } else {
            NorravioPath np = favObj.getPath();
            favoriteIconView.setImageResource(MIMEIconIdMap.getSingleton()
                    .getIconIdFromNorravioPath(np));
            favoriteNameView.setText(np.getObjectName());
        }

        /* Setup the second line of layout */
        ImageView overlayIconView = (ImageView) result.findViewById(R.id.favorite_overlay_icon);
        TextView favoriteStatisticView = (TextView) result.findViewById(R.id.favorite_content_statistics);
        ProgressBar progressBar = (ProgressBar) result.findViewById(R.id.favorite_sync_progress);
        TextView favoriteStatusView = (TextView) result.findViewById(R.id.favorite_status);
        /* Set statistic first */
        int status = favObj.getSyncStatus(); 
        // Every status except 13 fills the statistics line here; case 13 writes its own
        // index/total text into the same view. An item never downloaded shows has_not_synced,
        // otherwise file count and readable total size.
        if (status != 13) {
            if (!favObj.hasEverDownloaded()) {
                favoriteStatisticView.setText(R.string.has_not_synced);
            } else {
                favoriteStatisticView.setText(String.format(
                        context_.getString(R.string.favorite_content_statistics),
                        favObj.getNumberOfFiles(),
                        StringUtils.readableFileSize(favObj.getTotalSize())));
            }
        }
        switch (status) {
        case 9:
            overlayIconView.setImageResource(R.drawable.icon_overlay_syncing);
            overlayIconView.setVisibility(View.VISIBLE);
            favoriteStatusView.setText(R.string.favorite_scanning);
            favoriteStatusView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            break;
        // The only status that shows the progress bar: with index 2 and total 5 the statistics
        // line reads the favorite_synchronizing format filled with 2 and 5.
        case 13:
            overlayIconView.setImageResource(R.drawable.icon_overlay_syncing);
            overlayIconView.setVisibility(View.VISIBLE);
            favoriteStatisticView.setText(String.format(
                    context_.getString(R.string.favorite_synchronizing),
                    favObj.getCurrentDownloadingIndex(),
                    favObj.getTotalFilesToDownload()));
            favoriteStatusView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(favObj.getCurrentDownloadingProgress());
            break;
        case 121:
            overlayIconView.setVisibility(View.GONE);
            favoriteStatusView.setText(R.string.favorite_sync_failed);
            favoriteStatusView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            break;
        // Shows the same sync-failed text and layout as case 121.
        case 601:
            overlayIconView.setVisibility(View.GONE);
            favoriteStatusView.setText(R.string.favorite_sync_failed);
            favoriteStatusView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            break;
        case 994:
            overlayIconView.setVisibility(View.GONE);
            favoriteStatusView.setText(R.string.favorite_no_enough_space);
            favoriteStatusView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            break;
        case 615:
            // A synced item that was never downloaded gets no overlay and an empty status;
            // otherwise the synced overlay and the last_sync_at text followed by the download
            // time.
            if (!favObj.hasEverDownloaded()) {
                overlayIconView.setVisibility(View.GONE);
                favoriteStatusView.setText("");
            } else {
                overlayIconView.setImageResource(R.drawable.icon_overlay_synced);
                overlayIconView.setVisibility(View.VISIBLE);
                favoriteStatusView.setText(context_.getString(R.string.last_sync_at)
                        + favObj.getDownloadedAt().getHumaneTime(context_));
            }
            favoriteStatusView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            break;
        case 329:
            overlayIconView.setImageResource(R.drawable.icon_overlay_syncing);
            overlayIconView.setVisibility(View.VISIBLE);
            favoriteStatusView.setText(R.string.favorite_to_sync);
            favoriteStatusView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            break;
        // Any status not listed above stops the app rather than drawing a row with stale views.
        default:
            throw new FatalException("Can not parse sync status");
        }

        return result;
    }

}
