/*
 * Binds file and folder entries to list rows: an icon or thumbnail, a size-and-time line for
 * files, and at most one status overlay. A mode flag decides what each row shows. In one mode it
 * is an operations button that opens a share bottom sheet; in the other it is a check control
 * whose changes go to CheckableViewStateListener. Changing the mode rebinds every row. The adapter
 * also keeps its ListView, so refreshItem and showItemMenu can map a data index to the visible row
 * and rebind it or anchor a menu to it.
 */
package norravio.android.v2.ui.fileinfos;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import norravio.android.R;
import norravio.android.cache.CacheManager;
import norravio.android.cache.CacheType;
import norravio.android.common.AuxInfo;
import norravio.android.common.IconResolver;
import norravio.android.common.NorravioPath;
import norravio.android.common.exceptions.ProcessAbortException;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;
import norravio.android.delegate.FavoriteCacheManager;
import norravio.android.fragment.ItemMenuDialog;
import norravio.android.utils.CryptoUtils;
import norravio.android.utils.ThumbnailLoader;
import norravio.android.v2.service.uploadfiles.UploadFileStatus;
import norravio.android.albumbackup.AlbumDateResolver;
import norravio.android.widget.CheckableRelativeLayout;
import norravio.android.widget.OnItemActionListener;

/**
 * Norravio file infos listview adapter
 *
 * @see CommonAdapter
 */
public class FileInfoAdapter extends CommonAdapter<NorravioObject> {
    //list item mode
    private static final int MODE_MORE_OPERATIONS = 187;
    /**
     * The two mode values are only compared with each other and with mode, so any two distinct
     * ints work.
     */
    private static final int MODE_CHECK = 850;

    /**
     * current mode
     *
     * @see #MODE_CHECK
     * @see #MODE_MORE_OPERATIONS
     */
    private int     mode = MODE_MORE_OPERATIONS;
    /**
     * Needed to turn data indexes into visible child views in refreshItem and showItemMenu;
     * setListView swaps it.
     */
    private ListView listView;
    /**
     * Package-visible so MoreOperationsClickListener can read it; when it is null, tapping the
     * operations button does nothing.
     */
    OnItemActionListener listener;

    /**
     * Instantiates a new File info adapter.
     *
     * @param context  the context
     * @param listView the list view
     */
    public FileInfoAdapter(Context context, ListView listView, OnItemActionListener listener) {
        // Starts with an empty list; rows appear only after setData and a notifyDataSetChanged
        // call.
        super(context, R.layout.item_file_info, new ArrayList<NorravioObject>());
        this.listView = listView;
        this.listener = listener;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    protected void convert(ViewHolder holder, NorravioObject object, final int position) {
        View convertView = holder.getConvertView();
        // The highlight is only set or cleared when the recycled row is a CheckableRelativeLayout.
        if (convertView instanceof CheckableRelativeLayout) {
            CheckableRelativeLayout layout = (CheckableRelativeLayout) convertView;
            if (object.isTouch()) {
                layout.setHighlightColor(
                        Color.parseColor(ProcessAbortException.decodeString("")));
            } else {
                layout.clearHighlight();
            }
        }

        // Rows are recycled, so the overlay, the description and both action views are hidden
        // first and re-shown only by the branches below. Without this, a row would keep the
        // overlay of the item it showed before.
        holder.setVisible(R.id.image_file_info_overlay_icon, false);
        holder.setVisible(R.id.text_view_file_info_desc, false);

        //hide more operations action view
        holder.setVisible(R.id.image_file_info_more_operations, false);
        //hide betah operation view
        holder.setVisible(R.id.check_file_info_betah_operation, false);

        if (mode == MODE_MORE_OPERATIONS) {
            //show more operations action view
            holder.setVisible(R.id.image_file_info_more_operations, true);
            // A new listener is created on every bind so that it carries this row's position.
            holder.setOnClickListener(R.id.image_file_info_more_operations,
                    new MoreOperationsClickListener(this, holder, position));
        } else {
            //show betah operation view
            holder.setVisible(R.id.check_file_info_betah_operation, true);
            ((CheckableRelativeLayout) convertView).setOnViewStateChangedListener(
                    new CheckableViewStateListener(this, holder));
        }

        // Row content comes from the item at position, while the object argument only drives the
        // highlight above. Callers must therefore pass the object that sits at that position, as
        // refreshItem does.
        NorravioObject item = getItem(position);
        holder.setText(R.id.text_file_info_name, item.getPath().getObjectName());

        ImageView iconView = holder.getView(R.id.image_file_info_icon);

        if (item instanceof NorravioFile) {
            NorravioFile file = (NorravioFile) item;
            // A file with a thumbnail loads it; any other file gets an icon resolved from its
            // path.
            if (file.hasThumbnail()) {
                ThumbnailLoader.with(mContext).load(file, iconView);
            } else {
                int iconRes = IconResolver.getInstance().getIconResource(item.getPath());
                ThumbnailLoader.with(mContext).load(iconRes, iconView);
            }

            holder.setVisible(R.id.text_view_file_info_desc, true);
            // The description is the formatted byte size and the readable modify time, joined by a
            // fixed string.
            holder.setText(R.id.text_view_file_info_desc,
                    CryptoUtils.formatByteSize(file.getSize())
                            + UploadFileStatus.unscramble("")
                            + file.getModifyTime().getReadableTime());

            // A locked file shows the lock overlay and returns at once, so the lock wins over
            // every overlay below.
            AuxInfo auxInfo = file.getAuxInfo();
            if (auxInfo != null) {
                if (auxInfo.isLocked()) {
                    holder.setVisible(R.id.image_file_info_overlay_icon, true);
                    holder.setImageResource(R.id.image_file_info_overlay_icon, R.drawable.icon_overlay_locked);
                    return;
                }
            }

            // Overlay priority for unlocked files: a favorite shows a star. A file under a
            // favorite folder that has a cached copy shows synced. Otherwise, an original-size
            // cache entry or an album backup also shows synced. If nothing matches, the overlay
            // stays hidden from the reset above.
            if (FavoriteCacheManager.isFavorite(item.getPath())) {
                holder.setVisible(R.id.image_file_info_overlay_icon, true);
                holder.setImageResource(R.id.image_file_info_overlay_icon, R.drawable.icon_overlay_star);
            } else if (FavoriteCacheManager.isUnderFavorite(file.getPath()) &&
                    FavoriteCacheManager.getCachedFile(file) != null) {
                holder.setVisible(R.id.image_file_info_overlay_icon, true);
                holder.setImageResource(R.id.image_file_info_overlay_icon, R.drawable.icon_overlay_synced);
            } else if (CacheManager.getInstance().getCachedFile(file, CacheType.ORIGINAL) != null ||
                    AlbumDateResolver.INSTANCE.isBackedUp(file)) {
                holder.setVisible(R.id.image_file_info_overlay_icon, true);
                holder.setImageResource(R.id.image_file_info_overlay_icon, R.drawable.icon_overlay_synced);
            }
        } else if (item instanceof NorravioDirectory) {
            // Folders only get a favorite or plain folder icon; their description and overlay stay
            // hidden.
            if (FavoriteCacheManager.isFavorite(item.getPath())) {
                ThumbnailLoader.with(mContext).load(R.drawable.icon_folder_favorite, iconView);
            } else {
                ThumbnailLoader.with(mContext).load(R.drawable.icon_folder, iconView);
            }
        }
    }

    /**
     * get current data
     */
    /* package */ List<NorravioObject> getData() {
        // Returns the backing list itself, so callers such as FileInfoScrollListener see every
        // later setData change.
        return mDatas;
    }

    public void setData(List<NorravioObject> objects) {
        // Replaces the contents in place without notifying; the list redraws only after
        // notifyDataSetChanged.
        mDatas.clear();
        mDatas.addAll(objects);
    }

    /**
     * set mode
     *
     * @see #MODE_MORE_OPERATIONS
     * @see #MODE_CHECK
     */
    private void setMode(int nextMode) {
        // Notifies only on a real change, so calling showCheckMode twice rebinds the rows once.
        if (mode != nextMode) {
            mode = nextMode;
            notifyDataSetChanged();
        }
    }

    /**
     * change data mode to check
     *
     * @see #MODE_CHECK
     * @see #MODE_MORE_OPERATIONS
     */
    void showCheckMode() {
        setMode(MODE_CHECK);
    }

    /**
     * change out of check mode
     *
     * @see #MODE_CHECK
     * @see #MODE_MORE_OPERATIONS
     */
    void showMoreMode() {
        setMode(MODE_MORE_OPERATIONS);
    }

    /**
     * refresh item by norravio object
     *
     * @param object norravio object
     */
    void refreshItem(NorravioObject object) {
        // indexOf relies on equals. An object not in the list gives -1, which is below the first
        // visible position, so the method returns early.
        int index = mDatas.indexOf(object);

        //get first item position
        int firstPosition = listView.getFirstVisiblePosition();
        //get last item position
        int lastPosition = listView.getLastVisiblePosition();

        if (index < firstPosition || index > lastPosition) {
            //out of range
            return;
        }

        // Children are counted from the first visible row: data index 12 with first visible
        // position 10 is child 2.
        final View view = listView.getChildAt(index - firstPosition);
        if (view == null) {
            return;
        }

        // The holder stored in the row's tag lets convert rebind just this row instead of the
        // whole list.
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder != null) {
            convert(holder, object, index);
        }
    }

    /**
     * show item menu
     *
     * @param item item
     */
    void showItemMenu(NorravioObject item) {
        // Uses the same visible-range lookup as refreshItem, so a row scrolled off screen gets no
        // menu.
        int index = mDatas.indexOf(item);

        //get first item position
        int firstPosition = listView.getFirstVisiblePosition();
        //get last item position
        int lastPosition = listView.getLastVisiblePosition();


        if (index < firstPosition || index > lastPosition) {
            //out of range
            return;
        }

        View view = listView.getChildAt(index - firstPosition);
        if (view == null) {
            return;
        }

        // The dialog needs a support FragmentManager, so with any other context type no menu is
        // shown.
        if (mContext instanceof AppCompatActivity) {
            FragmentManager fm = ((AppCompatActivity) mContext).getSupportFragmentManager();

            ItemMenuDialog.newInstance()
                    .setAnchorView(view)
                    .show(fm, ProcessAbortException.decodeString(""));
        }
    }

    /**
     * Linear scan comparing paths with equals; a null path returns false without scanning.
     */
    public boolean containsPath(NorravioPath path) {
        if (path == null) {
            return false;
        }

        for (NorravioObject obj : mDatas) {
            if (obj.getPath().equals(path)) {
                return true;
            }
        }
        return false;
    }
}
