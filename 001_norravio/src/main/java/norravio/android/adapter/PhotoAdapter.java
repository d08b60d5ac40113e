/*
 * Supplies gallery item views for a list of files and keeps decoded bitmaps keyed by path, so that
 * coming back to an item can reuse its picture. getView puts the shared gallery_item layout into
 * one of two states: a decoded image for cached files, or a spinner with the loading tip for any
 * other file. setTipInGalleryItem can switch any item view to a plain message instead. Callers
 * swap the whole list with changeDataSource, replace single entries with changeItem, and reset
 * both the list and the bitmap map with clear.
 */
package norravio.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norravio.android.R;
import norravio.android.common.CachedNorravioFile;
import norravio.android.common.NorravioPath;
import norravio.android.common.Preconditions;
import norravio.android.dao.NorravioFile;
import norravio.android.utils.LogUtils;
import norravio.android.widget.NSGallery;
import norravio.android.widget.NSImageView;

/**
 * Gallery adapter for pictures. Items that are CachedNorravioFile show their decoded local copy,
 * and every other item shows a loading spinner with a tip until it is replaced through changeItem.
 */
public class PhotoAdapter extends NSGallery.NSGalleryAdapter {

    private static final String TAG = PhotoAdapter.class.getName();

    /**
     * Maps each item path to a weak reference, so the garbage collector may reclaim a bitmap at
     * any time; loadBitmap treats a cleared reference as a miss and decodes the file again.
     */
    private final Map<NorravioPath, WeakReference<Bitmap>> cachedBitmap_;
    private final Context context_;
    /**
     * Holds the list passed to changeDataSource by reference, so clear and changeItem modify the
     * caller's list itself.
     */
    private List<NorravioFile> picList_;

    public PhotoAdapter(Context context) {
        super();
        Preconditions.checkNotNull(context);
        this.cachedBitmap_ = new HashMap<NorravioPath, WeakReference<Bitmap>>();
        this.context_ = context;
        this.picList_ = new ArrayList<NorravioFile>();
    }

    public void clear() {
        picList_.clear();
        cachedBitmap_.clear();
        notifyDataSetChanged();
    }

    public void changeDataSource(List<NorravioFile> picList) {
        this.picList_ = picList;
        notifyDataSetChanged();
    }

    /**
     * Replaces every entry whose path equals the given path, for example with a CachedNorravioFile
     * so the next getView shows its image instead of the spinner. notifyDataSetChanged is not
     * called here, and a path absent from the list leaves it unchanged.
     */
    public void changeItem(NorravioFile norravioFile, NorravioPath path) {
        for (int i = 0; i < picList_.size(); i++) {
            NorravioFile nf = picList_.get(i);
            if (nf.getPath().equals(path)) {
                picList_.set(i, norravioFile);
            }
        }
    }

    @Override
    public int getCount() {
        return picList_.size();
    }

    @Override
    public Object getItem(int position) {
        return picList_.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parentViewGroup) {
        NorravioFile pic = picList_.get(position);
        LinearLayout result;
        // A recycled view is reused as is; the set*InGalleryItem call below resets every child
        // visibility, so nothing from the previous item stays visible.
        if (view == null) {
            result = (LinearLayout) LayoutInflater.from(context_).inflate(
                    R.layout.gallery_item, parentViewGroup, false);
        } else {
            result = (LinearLayout) view;
        }
        if (pic instanceof CachedNorravioFile) {
            CachedNorravioFile cachedPic = (CachedNorravioFile) pic;
            setPicInGalleryItem(result, cachedPic);
        } else {
            setLoadingInGalleryItem(result);
        }
        // The tag carries the path rather than the position, so the row can be matched to the file
        // it currently shows.
        result.setTag(pic.getPath());
        return result;
    }

    /**
     * Get view for the selected item.
     *
     * @param selecetedView the view for selected item
     * @return the NSImageView associated with given view
     */
    @Override
    public NSImageView getSelectedImageView(View selecetedView) {
        if (selecetedView == null) {
            return null;
        }
        View pic = selecetedView.findViewById(R.id.gallery_pic);
        if (pic == null) {
            return null;
        }
        NSImageView result;
        // Any other view type under gallery_pic yields null, as do a missing view and a null
        // argument.
        if (pic instanceof NSImageView) {
            result = (NSImageView) pic;
        } else {
            result = null;
        }
        return result;
    }

    public void setPicInGalleryItem(View view, CachedNorravioFile cachedPic) {
        if (view != null) {
            NSImageView picLayout = (NSImageView) view.findViewById(R.id.gallery_pic);
            ProgressBar progress = (ProgressBar) view.findViewById(R.id.gallery_progress);
            TextView tipText = (TextView) view.findViewById(R.id.gallery_tip_text);
            picLayout.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            tipText.setVisibility(View.GONE);
            picLayout.setImageBitmap(loadBitmap(cachedPic));
        }
    }

    /**
     * Returns the bitmap for the file's path and decodes the local cache copy only on a miss.
     * Example: the first call for a path decodes the file and stores a weak reference. A second
     * call while the bitmap is still reachable returns the same object. If it has been collected,
     * the stale entry is dropped and the file is decoded again.
     */
    private Bitmap loadBitmap(CachedNorravioFile cachedFile) {
        Bitmap bitmap = null;
        WeakReference<Bitmap> cachedBitmap = cachedBitmap_.get(cachedFile.getPath());
        if (cachedBitmap != null) {
            bitmap = cachedBitmap.get();
            if (bitmap == null) {
                LogUtils.v(TAG, "Bitmap is garbage collected: " + cachedFile.getPath());
                cachedBitmap_.remove(cachedFile.getPath());
            }
        }
        if (bitmap == null) {
            LogUtils.v(TAG, "Load pic: " + cachedFile.getPath());
            // decodeFile returns null for a file it cannot decode; the weak reference then holds
            // null, so the next call counts it as collected and tries decoding again.
            bitmap = BitmapFactory.decodeFile(cachedFile.getCachePath().toString());
            cachedBitmap_.put(cachedFile.getPath(), new WeakReference<Bitmap>(bitmap));
        } else {
            LogUtils.v(TAG, "Use cached pic: " + cachedFile.getPath());
        }
        return bitmap;
    }

    public void setLoadingInGalleryItem(View view) {
        if (view != null) {
            ImageView picLayout = (ImageView) view.findViewById(R.id.gallery_pic);
            ProgressBar progress = (ProgressBar) view.findViewById(R.id.gallery_progress);
            TextView tipText = (TextView) view.findViewById(R.id.gallery_tip_text);
            picLayout.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
            tipText.setVisibility(View.VISIBLE);
            tipText.setText(R.string.loading_pic);
        }
    }

    /**
     * Shows only the tip text with the given string resource and hides both the picture and the
     * spinner, unlike the loading state, which keeps the spinner visible.
     */
    public void setTipInGalleryItem(View view, int strResId) {
        if (view != null) {
            ImageView picLayout = (ImageView) view.findViewById(R.id.gallery_pic);
            ProgressBar progress = (ProgressBar) view.findViewById(R.id.gallery_progress);
            TextView tipText = (TextView) view.findViewById(R.id.gallery_tip_text);
            picLayout.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);
            tipText.setVisibility(View.VISIBLE);
            tipText.setText(strResId);
        }
    }
}
