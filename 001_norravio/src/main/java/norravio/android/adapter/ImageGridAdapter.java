/*
 * Feeds a grid of image thumbnails that may begin with headerCount spacer rows, each as tall as
 * the theme's action bar. Positions below headerCount return null items and blank views, and the
 * rest map to files at position - headerCount. In selection mode each thumbnail shows a check or
 * uncheck marker. Selected rows are stored as adapter positions with the header offset included,
 * so getSelectedPaths can pass them straight to getItem. Every change to the selection or the mode
 * calls notifyDataSetChanged so the markers are redrawn.
 */
package norravio.android.adapter;

import static norravio.android.common.Preconditions2.checkArgument;
import static norravio.android.common.Preconditions2.checkNotNull;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import norravio.android.R;
import norravio.android.common.NorravioPath;
import norravio.android.dao.NorravioFile;
import norravio.android.utils.ImageLoader;

public class ImageGridAdapter extends BaseAdapter {

    /**
     * Stays 0 if the theme does not resolve actionBarSize, which leaves the header spacers
     * zero-height.
     */
    private int               actionBarHeight = 0;
    private boolean           selectionMode   = false;
    private List<NorravioFile> files          = new ArrayList<NorravioFile>();
    /**
     * Holds adapter positions, not file indexes; as a HashSet it counts a row once however often
     * it is selected.
     */
    private Set<Integer>      selectedPositions;
    private final Context      context;
    private final LayoutInflater inflater;
    private final FrameLayout.LayoutParams itemLayoutParams;
    private final int itemSize;
    private final int headerCount;

    public ImageGridAdapter(Context context, int headerCount, int itemSize) {
        checkNotNull(context);
        checkArgument(itemSize > 0);
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.headerCount = headerCount;
        this.itemSize = itemSize;
        itemLayoutParams = new FrameLayout.LayoutParams(this.itemSize, this.itemSize);
        this.selectedPositions = new HashSet<Integer>();
        TypedValue typedValue = new TypedValue();
        // Follows attribute references, then converts the dimension to pixels for the current
        // display metrics.
        if (this.context.getTheme().resolveAttribute(R.attr.actionBarSize, typedValue, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, this.context.getResources().getDisplayMetrics());
        }
    }

    public void addFiles(List<NorravioFile> files) {
        // Appends without notifying, so callers must call notifyDataSetChanged to show the new
        // files.
        this.files.addAll(files);
    }

    public void enterSelectionMode() {
        setSelectionMode(true);
    }

    public void exitSelectionMode() {
        setSelectionMode(false);
    }
    
    private void setSelectionMode(boolean mode) {
        this.selectionMode = mode;
        notifyDataSetChanged();
    }

    public void toggleSelection(int position) {
        setSelected(position, !selectedPositions.contains(Integer.valueOf(position)));
    }
    
    public void setSelected(int position, boolean selected) {
        if (selected) {
            selectedPositions.add(position);
        } else {
            // Set has no remove(int), so the position is autoboxed and removed as a value, not as
            // an index.
            selectedPositions.remove(position);
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selectedPositions.clear();
        notifyDataSetChanged();
    }

    public void selectAll() {
        // Starts at headerCount so spacer rows are never selected; with 2 headers and 5 files it
        // adds positions 2 to 6.
        for (int i = headerCount; i < getCount(); i++) {
            selectedPositions.add(i);
        }
        notifyDataSetChanged();
    }

    public boolean isAllSelected() {
        // True when the set size equals the file count, so 2 headers and 5 files need 5
        // selections; an empty grid with nothing selected also counts as all selected.
        return selectedPositions.size() == getCount() - headerCount;
    }

    public int getSelectedCount() {
        return selectedPositions.size();
    }

    public Set<Integer> getSelectedPositions() {
        // Returns the live set, so changes made by callers alter the selection without a redraw.
        return this.selectedPositions;
    }

    public List<NorravioPath> getSelectedPaths() {
        List<NorravioPath> paths = new ArrayList<NorravioPath>(selectedPositions.size());
        for (int pos : selectedPositions) {
            // A position below headerCount gives a null item here and throws on getPath; the paths
            // come out in HashSet iteration order, not grid order.
            paths.add (((NorravioFile) getItem(pos)).getPath());
        }
        return paths;
    }
    
    protected int getHeaderCount() {
        return headerCount;
    }

    protected LayoutInflater getInflater() {
        return this.inflater;
    }

    protected Context getContext() {
        return this.context;
    }

    @Override
    public int getCount() {
        return headerCount + files.size();
    }

    @Override
    public Object getItem(int i) {
        if (i < headerCount) {
            return null;
        }
        return files.get(i - headerCount);
    }

    /**
     * Every header row shares id 0, the same id as the first file.
     */
    @Override
    public long getItemId(int position) {
        if (position < headerCount) {
            return 0;
        }
        return position - headerCount;
    }

    @Override
    public int getViewTypeCount() {
        // Adds one view type for the spacers, so a spacer View is never recycled as an image cell
        // or the reverse.
        int count = super.getViewTypeCount();
        if (headerCount > 0) {
            count += 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int type = super.getItemViewType(position);
        if (position < headerCount) {
            type += 1;
        }
        return type;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        if (i < headerCount) {
            if (view == null) {
                view = new View(context);
            }
            // The params are rebuilt on every bind so that a recycled spacer takes
            // actionBarHeight.
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, actionBarHeight);
            view.setLayoutParams(layoutParams);
            return view;
        }

        if (view == null) {
            view = inflater.inflate(R.layout.image_grid_item, viewGroup, false);
        }
        ImageView img = (ImageView)view.findViewById(R.id.grid_item_image);
        img.setLayoutParams(itemLayoutParams);
        if (img.getLayoutParams().height != itemSize) {
            img.setLayoutParams(itemLayoutParams);
        }
        NorravioFile file = (NorravioFile)getItem(i);
        ImageLoader.getInstance(context).loadThumbnail(file, img);
        ImageView choiceView = (ImageView)view.findViewById(R.id.grid_item_choice);
        if (selectionMode) {
        
            if (selectedPositions.contains(i)) {
                choiceView.setImageResource(R.drawable.check);
            } else {
                choiceView.setImageResource(R.drawable.uncheck);
            }
            choiceView.setVisibility(View.VISIBLE);
        } else {
            // Outside selection mode the marker is GONE, so it takes up no space in the cell.
            choiceView.setVisibility(View.GONE);
        }
        return view;
    }

}
