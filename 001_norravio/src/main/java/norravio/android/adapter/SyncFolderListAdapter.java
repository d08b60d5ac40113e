/*
 * Shows two sections of sync folders in one list, the user's own folders and the subscribed ones,
 * each under a header row. All position arithmetic assumes this layout: a header at 0, own folders
 * at 1 to m, the second header at m + 1, and subscribed folders from m + 2, where m is the size of
 * the own list. getItemViewType and getItemType classify positions, and getItem maps them back to
 * list indices. getView inflates a header or item layout and fills it, attaching a quick action
 * menu when a listener was given.
 */
package norravio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import norravio.android.R;
import norravio.android.common.Preconditions;
import norravio.android.dao.NSSandbox;
import norravio.android.utils.NSSandboxUtils;
import norravio.android.utils.PermissionLabels;
import norravio.android.widget.QuickActionMenu;

public class SyncFolderListAdapter extends BaseAdapter {

    /**
     * View types reported to the list; the header value 0 is also the literal that getItemViewType
     * returns for header rows.
     */
    private static final int ITEM_VIEW_TYPE_HEADER = 0;
    private static final int ITEM_VIEW_TYPE_ITEM = 1;
    private static final int ITEM_VIEW_TYPE_COUNT = 2;

    /**
     * Section codes from getItemType; -1 stands for a header or an out-of-range position.
     */
    private final static int ITEM_TYPE_MINE = 0;
    private final static int ITEM_TYPE_SUBSCRIBED = 1;

    private final Context context_;
    private final QuickActionMenu.QuickActionMenuListener quickActionMenuListener_;
    private List<NSSandbox> mySyncFolderList_;
    private List<NSSandbox> subscribedSyncFolderList_;

    public SyncFolderListAdapter(Context context, QuickActionMenu.QuickActionMenuListener quickActionMenuListener,
            List<NSSandbox> mySyncFolderList, List<NSSandbox> subscribedSyncFolderList) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(mySyncFolderList);
        Preconditions.checkNotNull(subscribedSyncFolderList);
        this.context_ = context;
        this.quickActionMenuListener_ = quickActionMenuListener;
        // The lists are kept by reference, so getCount and the position arithmetic read their
        // current sizes on each call.
        this.mySyncFolderList_ = mySyncFolderList;
        this.subscribedSyncFolderList_ = subscribedSyncFolderList;
    }

    public void changeDataSource(List<NSSandbox> mySyncFolderList,
            List<NSSandbox> subscribedSyncFolderList) {
        this.mySyncFolderList_ = mySyncFolderList;
        this.subscribedSyncFolderList_ = subscribedSyncFolderList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count;
        // With no subscribed folders the second header is left out, so m = 3 gives 4 rows.
        // Otherwise m = 2 with 3 subscribed gives 2 + 3 + 2 = 7 rows.
        if (subscribedSyncFolderList_.size() == 0) {
            count = mySyncFolderList_.size() + 1;
        } else {
            // mySyncFolderList plus subscribedSyncFolderList plus two headers
            count = mySyncFolderList_.size() + subscribedSyncFolderList_.size() + 2;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int result = -1;
        // With m = 2, positions 0 and 3 are headers (0); 1, 2 and 4 up to the last subscribed row
        // are items (1); anything past the end gives -1.
        if (position == 0 || position == mySyncFolderList_.size() + 1) {
            result = 0;
        } else if (position > 0 && position <= mySyncFolderList_.size()
                || position > mySyncFolderList_.size() + 1
                && position <= mySyncFolderList_.size() + subscribedSyncFolderList_.size() + 1) {
            result = 1;
        }

        return result;

    }

    public int getItemType(int position) {
        int result = -1;
        if (position >= 1 && position <= mySyncFolderList_.size()) {
            result = ITEM_TYPE_MINE;
        } else if (position >= mySyncFolderList_.size() + 2
                && position <= mySyncFolderList_.size() + subscribedSyncFolderList_.size() + 1) {
            result = ITEM_TYPE_SUBSCRIBED;
        }
        return result;
    }

    @Override
    public int getViewTypeCount() {
        return ITEM_VIEW_TYPE_COUNT;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows are disabled, so they cannot be clicked.
        return getItemViewType(position) != ITEM_VIEW_TYPE_HEADER;
    }

    @Override
    public Object getItem(int position) {
        // Example with m = 2: position 5 is a subscribed row and maps to index 5 - 2 - 2 = 1,
        // while header positions return null.
        if (getItemType(position) == ITEM_TYPE_MINE) {
            return mySyncFolderList_.get(position - 1);
        } else if (getItemType(position) == ITEM_TYPE_SUBSCRIBED) {
            return subscribedSyncFolderList_.get(position - mySyncFolderList_.size() - 2);
        } else
            return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parentViewGroup) {
        View result = view;
        // Both header and item layouts are inflated here; the list recycles views by the type from
        // getItemViewType, so a header row gets back a header view.
        if (result == null || !(result instanceof RelativeLayout)) {
            if (position == 0 || position == mySyncFolderList_.size() + 1) {
                result = LayoutInflater.from(context_).inflate(
                        R.layout.sync_folder_section_header, parentViewGroup, false);
            } else {
                result = LayoutInflater.from(context_).inflate(R.layout.sync_folder_item,
                        parentViewGroup, false);
            }
        }

        if (position == 0) {
            TextView headerTitle = (TextView) result.findViewById(R.id.sync_folder_list_section_header);
            if (headerTitle != null) {
                headerTitle.setText(context_.getText(R.string.my_sync_folder));
            }
            return result;
        }

        if (position == mySyncFolderList_.size() + 1) {
            TextView headerTitle = (TextView) result.findViewById(R.id.sync_folder_list_section_header);
            if (headerTitle != null) {
                headerTitle.setText(context_.getText(R.string.subscribed_sync_folder));
            }
            return result;
        }


        // When no listener was given the button is hidden; otherwise each bind sets a new click
        // listener holding this row's position.
        View quickActionButton = result.findViewById(R.id.sync_folder_quick_action);
        if (quickActionMenuListener_ == null) {
            quickActionButton.setVisibility(View.INVISIBLE);
        } else {
            quickActionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QuickActionMenu.QuickActionMenuInfo info = new QuickActionMenu.QuickActionMenuInfo(position);
                    QuickActionMenu quickActionMenu = new QuickActionMenu(context_,
                            quickActionMenuListener_, info);
                    quickActionMenu.showQuickActionMenu(v);
                }
            });
        }

        // getItem cannot return null here, because both header positions have already returned
        // above.
        NSSandbox nsSandbox = (NSSandbox) getItem(position);

        ImageView iconView = (ImageView) result.findViewById(R.id.sync_folder_type);
        iconView.setImageResource(NSSandboxUtils.getSandboxIconId(nsSandbox));

        // set divider
        if( position == mySyncFolderList_.size()) {
            result.findViewById(R.id.sync_folder_divider).setVisibility(View.INVISIBLE);
        }else{
            result.findViewById(R.id.sync_folder_divider).setVisibility(View.VISIBLE);
        }

        TextView ownerFolderNameView = (TextView) result.findViewById(R.id.owner_sync_folder_name);
        TextView subscribeFolderNameView = (TextView) result.findViewById(R.id.subscribe_sync_folder_name);
        TextView folderDescView = (TextView) result.findViewById(R.id.sync_folder_desc);
        // if the current sandBox is not owned by current user
        if(!nsSandbox.isOwner()){
            ownerFolderNameView.setVisibility(View.GONE);
            subscribeFolderNameView.setText(nsSandbox.getDisplayName());
            subscribeFolderNameView.setVisibility(View.VISIBLE);
            folderDescView.setVisibility(View.VISIBLE);
            NSSandbox.Permission permission = nsSandbox.getPermission();
            String permString = PermissionLabels.getPermissionLabel(context_, permission);
            // The description reads as the permission label, a comma, then the owner.
            folderDescView.setText(permString + ", " + nsSandbox.getOwner());
        }else{
            // Owned folders show only the name in their own view; the subscriber name and the
            // description are hidden.
            ownerFolderNameView.setText(nsSandbox.getDisplayName());
            ownerFolderNameView.setVisibility(View.VISIBLE);
            subscribeFolderNameView.setVisibility(View.GONE);
            folderDescView.setVisibility(View.GONE);
        }
        return result;
    }
}
