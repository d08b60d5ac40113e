/*
 * Feeds a list view with the entries of one directory plus a leading row that leads back to the
 * parent, so every list position is one more than its index in items. getView fills a recycled or
 * new row: the parent row gets a back icon and label, files get an icon, size and modify time plus
 * at most one status overlay, and directories get a folder icon. In normal mode each entry row
 * shows a quick-action button; in batch mode it shows a check box instead. setBatchMode and
 * setNormalMode switch between the two and redraw. The hosting activity doubles as the
 * OnItemActionListener that row actions report to.
 */
package norravio.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import norravio.android.R;
import norravio.android.cache.CacheManager;
import norravio.android.cache.CacheType;
import norravio.android.common.AuxInfo;
import norravio.android.common.IconResolver;
import norravio.android.common.NorravioPath;
import norravio.android.common.Preconditions2;
import norravio.android.common.exceptions.ErrorReport;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;
import norravio.android.delegate.FavoriteCacheManager;
import norravio.android.utils.CryptoUtils;
import norravio.android.widget.CheckableRelativeLayout;
import norravio.android.widget.OnItemActionListener;

public class ExplorerAdapter extends BaseAdapter {
    /**
     * Either MODE_NORMAL or MODE_BATCH, read on every getView call, so changing it without
     * notifyDataSetChanged would leave bound rows showing the old controls.
     */
    private int currentMode;
    final OnItemActionListener host;
    protected final Activity activity;
    /**
     * Shared, not copied: setItems keeps the caller's list and getItems hands the same list back,
     * so changes made through either show up on the next redraw; getItemsCopy returns a separate
     * snapshot.
     */
    protected List<NorravioObject> items;

    /**
     * The two mode values are only compared for equality, in setMode and getView.
     */
    private final static int MODE_NORMAL = 0x24c;
    private final static int MODE_BATCH  = 0x3cc;

    public ExplorerAdapter(Activity activity) {
        currentMode = MODE_NORMAL;
        Preconditions2.checkNotNull(activity);
        // The cast to OnItemActionListener below depends on this check passing.
        Preconditions2.checkArgument(activity instanceof OnItemActionListener);
        this.activity = activity;
        this.host = (OnItemActionListener) this.activity;
        items = new ArrayList<>();
    }

    public void setItems(List<NorravioObject> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Linear scan by path equality; returns false for an empty list and never considers the parent
     * row.
     */
    public boolean containsPath(NorravioPath path) {
        for (NorravioObject obj : items) {
            if (obj.getPath().equals(path)) {
                return true;
            }
        }
        return false;
    }

    public List<NorravioObject> getItemsCopy() {
        return new ArrayList<>(items);
    }

    public List<NorravioObject> getItems() {
        return items;
    }

    // The first row is the "up to parent" entry
    @Override
    public int getCount() {
        // An empty directory still yields one row, the parent entry.
        return items.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 is the parent row and has no model; position p maps to items index p - 1, so
        // position 3 returns items.get(2).
        return position == 0 ? null : items.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it follows the row slot rather than the entry and
        // changes when items shift.
        return position == 0 ? -1 : position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Reuse the recycled row only when it is a RelativeLayout; anything else is replaced by a
        // freshly inflated explorer_item.
        if (view == null || !(view instanceof RelativeLayout))
            view = LayoutInflater.from(activity).inflate(R.layout.explorer_item, viewGroup, false);

        TextView fileNameTextView = (TextView) view.findViewById(R.id.explorer_file_name);
        TextView dirNameTextView = (TextView) view.findViewById(R.id.explorer_dir_name);
        ImageView fileIconImageView = (ImageView) view.findViewById(R.id.explorer_file_icon);
        ImageView overlayImageView = (ImageView) view.findViewById(R.id.explorer_file_overlay_icon);
        TextView descriptionTextView = (TextView) view.findViewById(R.id.explorer_file_desc);
        View quickActionBtn = view.findViewById(R.id.explorer_quick_action);
        // Both per-mode controls start hidden because a recycled row may still show the control
        // from its previous position or mode; the branches below turn on only the one that
        // applies.
        quickActionBtn.setVisibility(View.GONE);
        CheckedTextView checkBatchView = (CheckedTextView) view.findViewById(R.id.check_batch);
        checkBatchView.setVisibility(View.GONE);

        // The parent row ends here, before getItem is called, since it has no model to describe.
        if (position == 0) {
            fileIconImageView.setImageResource(R.drawable.icon_folder_back);
            overlayImageView.setVisibility(View.GONE);
            quickActionBtn.setVisibility(View.GONE);
            fileNameTextView.setVisibility(View.GONE);
            dirNameTextView.setVisibility(View.VISIBLE);
            dirNameTextView.setText(R.string.up_to_parent);
            descriptionTextView.setVisibility(View.GONE);
            return view;
        } else {
            if (currentMode == MODE_NORMAL) {
                quickActionBtn.setVisibility(View.VISIBLE);
                // The listener is given this row's position, fixed at bind time.
                quickActionBtn.setOnClickListener(new PopupMenuClickListener(this, position));
            } else {
                // Batch mode casts the row root to CheckableRelativeLayout, so the explorer_item
                // layout must use that class as its root.
                checkBatchView.setVisibility(View.VISIBLE);
                ((CheckableRelativeLayout) view).setOnViewStateChangedListener(new BatchCheckBinder(this));
            }
        }
        // Hidden by default; only the file status checks below reveal the overlay.
        overlayImageView.setVisibility(View.GONE);

        NorravioObject model = (NorravioObject) getItem(position);
        if (model instanceof NorravioFile) {
            NorravioFile dbFile = (NorravioFile) model;
            fileIconImageView.setImageResource(IconResolver.getInstance().getIconResId(dbFile.getPath()));
            fileNameTextView.setVisibility(View.VISIBLE);
            fileNameTextView.setText(model.getPath().getObjectName());
            dirNameTextView.setVisibility(View.GONE);
            descriptionTextView.setVisibility(View.VISIBLE);
            // The description is the formatted size, then the text ErrorReport.decode returns,
            // then the readable modify time; inserting at 0 into an empty builder acts as a plain
            // append.
            descriptionTextView.setText(new StringBuilder().insert(0, CryptoUtils.formatByteSize(dbFile.getSize())).append(ErrorReport.decode((Object) "")).append(dbFile.getModifyTime().getReadableTime()).toString());

            AuxInfo auxInfo = dbFile.getAuxInfo();
            // Overlays go by priority and at most one is shown: a lock wins and also replaces the
            // description with who is editing, then a favorite star, then a synced mark when a
            // favorite ancestor has a cached copy, and last a synced mark when the general cache
            // holds the original.
            if (auxInfo != null && auxInfo.isLocked()) {
                overlayImageView.setVisibility(View.VISIBLE);
                overlayImageView.setImageResource(R.drawable.icon_overlay_locked);
                descriptionTextView.setText(String.format(activity.getString(R.string.file_is_edit_by), auxInfo.getUserName()));
            } else if (FavoriteCacheManager.isFavorite(dbFile.getPath())) {
                overlayImageView.setVisibility(View.VISIBLE);
                overlayImageView.setImageResource(R.drawable.icon_overlay_star);
            } else if (FavoriteCacheManager.isUnderFavorite(dbFile.getPath()) && FavoriteCacheManager.getCachedFile(dbFile) != null) {
                overlayImageView.setVisibility(View.VISIBLE);
                overlayImageView.setImageResource(R.drawable.icon_overlay_synced);
            } else if (CacheManager.getInstance().getCachedFile(dbFile, CacheType.ORIGINAL) != null) {
                overlayImageView.setVisibility(View.VISIBLE);
                overlayImageView.setImageResource(R.drawable.icon_overlay_synced);
            }
        } else if (model instanceof NorravioDirectory) {
            // Directories get no overlay; being a favorite changes the folder icon instead.
            if (FavoriteCacheManager.isFavorite(model.getPath())) {
                fileIconImageView.setImageResource(R.drawable.icon_folder_favorite);
            } else {
                fileIconImageView.setImageResource(R.drawable.icon_folder);
            }
            fileNameTextView.setVisibility(View.GONE);
            dirNameTextView.setVisibility(View.VISIBLE);
            dirNameTextView.setText(model.getPath().getObjectName());
            descriptionTextView.setVisibility(View.GONE);
        }
        return view;
    }

    public void setBatchMode() {
        setMode(MODE_BATCH);
    }

    public void setNormalMode() {
        setMode(MODE_NORMAL);
    }

    private void setMode(int mode) {
        // Redraw only on a real change, so repeated calls with the current mode cost nothing.
        if (this.currentMode != mode) {
            this.currentMode = mode;
            notifyDataSetChanged();
        }
    }
}
