/*
 * Lists files and folders under a leading up-to-parent row, which shifts list index by one.
 * getView resets each recycled row, then fills it by choice mode and object type. In single mode a
 * row's button opens a QuickActionMenu for that position. In multiple mode a check box follows the
 * row's checked state. Overlay icons mark a file as locked, favorite or synced. switchMultipleMode
 * and switchSingleMode redraw all rows when the mode changes.
 */
package norravio.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import norravio.android.R;
import norravio.android.cache.CacheType;
import norravio.android.cache.ObjectCacheMgr;
import norravio.android.common.AuxInfo;
import norravio.android.common.MIMEIconIdMap;
import norravio.android.common.NorravioPath;
import norravio.android.common.Preconditions;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;
import norravio.android.delegate.FavoriteManager;
import norravio.android.utils.StringUtils;
import norravio.android.widget.CheckableRelativeLayout;
import norravio.android.widget.QuickActionMenu;

public class NorravioObjectListAdapter extends BaseAdapter {

    /**
     * These two values are only compared with each other.
     */
    private static final int CHOICE_MODE_SINGLE = 588;
    private static final int CHOICE_MODE_MULTIPLE = 972;

    private int mChoiceMode = CHOICE_MODE_SINGLE;
    protected final Activity activity_;
    protected List<NorravioObject> objectsList_;
    /**
     * This is the activity itself. The constructor rejects any activity that does not implement
     * the listener.
     */
    private final QuickActionMenu.QuickActionMenuListener quickActionMenuListener_;

    public NorravioObjectListAdapter(Activity activity) {
        Preconditions.checkNotNull(activity);
        Preconditions.checkArgument(activity instanceof QuickActionMenu.QuickActionMenuListener);
        activity_ = activity;
        quickActionMenuListener_ = (QuickActionMenu.QuickActionMenuListener) activity_;
        objectsList_ = new ArrayList<NorravioObject>();
    }

    public void changeDataSource(List<NorravioObject> noList) {
        this.objectsList_ = noList;
        notifyDataSetChanged();
    }

    public boolean containsPath(NorravioPath path) {
        for (NorravioObject no : objectsList_)
            if (no.getPath().equals(path))
                return true;
        return false;
    }

    public List<NorravioObject> cloneObjects() {
        return new ArrayList<NorravioObject>(objectsList_);
    }

    public List<NorravioObject> getObjects() {
        return objectsList_;
    }
    
    
    @Override
    public int getCount() {
        // One extra row for the parent entry.
        return objectsList_.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 is the parent row, so it has no object.
        return position == 0 ? null : objectsList_.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        // The parent row gets -1. Other rows use their position as the id.
        return position == 0 ? -1 : position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View result = convertView;
        // A recycled view is reused only if it is a RelativeLayout. Otherwise a new row is
        // inflated.
        if (result == null || !(result instanceof RelativeLayout)) {
            result = LayoutInflater.from(activity_).inflate(R.layout.explorer_item, parent, false);
        }

        TextView fileNameView = (TextView) result.findViewById(R.id.explorer_file_name);
        TextView dirNameView = (TextView) result.findViewById(R.id.explorer_dir_name);
        ImageView iconView = (ImageView) result.findViewById(R.id.explorer_file_icon);
        ImageView overlayIconView = (ImageView) result.findViewById(R.id.explorer_file_overlay_icon);
        TextView fileSizeView = (TextView) result.findViewById(R.id.explorer_file_desc);
        View quickActionButton = result.findViewById(R.id.explorer_quick_action);
        // Recycled rows keep their old state, so both controls start hidden. The mode branch below
        // turns on only the one it needs.
        quickActionButton.setVisibility(View.GONE);
        CheckedTextView batchCheck = (CheckedTextView) result.findViewById(R.id.check_batch);
        batchCheck.setVisibility(View.GONE);

        // The parent row shows its label in the directory name view and hides the file details.
        if (position == 0) {
            iconView.setImageResource(R.drawable.icon_folder_back);
            overlayIconView.setVisibility(View.GONE);
            quickActionButton.setVisibility(View.GONE);
            fileNameView.setVisibility(View.GONE);
            dirNameView.setVisibility(View.VISIBLE);
            dirNameView.setText(R.string.up_to_parent);
            fileSizeView.setVisibility(View.GONE);
        } else {
            if (mChoiceMode == CHOICE_MODE_SINGLE) {
            	quickActionButton.setVisibility(View.VISIBLE);
            	// A new listener is set on each bind. It captures the adapter position, so the
            	// menu info carries the shifted row position, not the list index.
            	quickActionButton.setOnClickListener(new View.OnClickListener() {

    	            @Override
    	            public void onClick(View v) {
    	            	QuickActionMenu.QuickActionMenuInfo info = new QuickActionMenu.QuickActionMenuInfo(position);
    	        		QuickActionMenu quickActionMenu = new QuickActionMenu(activity_,
    	        		        quickActionMenuListener_, info);
    	        		quickActionMenu.showQuickActionMenu(v);
    	            }
    	        });

            } else {
                batchCheck.setVisibility(View.VISIBLE);                
                // The cast expects the inflated row root to be a CheckableRelativeLayout whenever
                // multiple mode is on.
                CheckableRelativeLayout multipleCheckableLayout = (CheckableRelativeLayout) result;
                multipleCheckableLayout.setOnCheckedChangeListener(new CheckableRelativeLayout.OnCheckedChangeListener() {
                    
                    @Override
                    public void onCheckedChanged(View checkableView, boolean isChecked) {
                        // Copies the row's checked state onto the check box inside it.
                        Checkable batchCheck = (Checkable) checkableView.findViewById(R.id.check_batch);
                        batchCheck.setChecked(isChecked);
                    }
                });
            }
            // The overlay starts hidden. Each file branch below shows it only when one of its
            // conditions holds.
            overlayIconView.setVisibility(View.GONE);
            NorravioObject no = (NorravioObject) getItem(position);
            if (no instanceof NorravioFile) {
                NorravioFile nf = (NorravioFile) no;
                iconView.setImageResource(MIMEIconIdMap.getSingleton().getIconIdFromNorravioPath(nf.getPath()));

                fileNameView.setVisibility(View.VISIBLE);
                fileNameView.setText(no.getPath().getObjectName());
                dirNameView.setVisibility(View.GONE);
                fileSizeView.setVisibility(View.VISIBLE);
                // Shows the size and the readable modify time. A locked file replaces this text
                // with the name of the user editing it.
                fileSizeView.setText(StringUtils.readableFileSize(nf.getSize()) + " "
                        + nf.getModifyTime().getReadableTime());

                AuxInfo auxInfo = nf.getAuxInfo();
                // Only the first matching overlay shows, in this order: locked, favorite, synced
                // inside a favorite folder with a local copy, then a cached original.
                if (auxInfo != null && auxInfo.isLocked()) {
                    overlayIconView.setVisibility(View.VISIBLE);
                    overlayIconView.setImageResource(R.drawable.icon_overlay_locked);
                    fileSizeView.setText(String.format(activity_.getString(R.string.file_is_edit_by), auxInfo.getUserName()));
                } else if (FavoriteManager.isFavorite(nf.getPath())) {
                    overlayIconView.setVisibility(View.VISIBLE);
                    overlayIconView.setImageResource(R.drawable.icon_overlay_star);
                } else if (FavoriteManager.isContainInFavorite(nf.getPath())
                        && FavoriteManager.getLocalFile(nf) != null) {
                    overlayIconView.setVisibility(View.VISIBLE);
                    overlayIconView.setImageResource(R.drawable.icon_overlay_synced);
                } else if (ObjectCacheMgr.instance().getCachedFile(nf, CacheType.ORIGINAL) != null) {
                    overlayIconView.setVisibility(View.VISIBLE);
                    overlayIconView.setImageResource(R.drawable.icon_overlay_synced);
                }

            } else if (no instanceof NorravioDirectory) {
                // A favorite folder gets the starred folder icon.
                if (FavoriteManager.isFavorite(no.getPath()))
                    iconView.setImageResource(R.drawable.icon_folder_star);
                else
                    iconView.setImageResource(R.drawable.icon_folder);
                fileNameView.setVisibility(View.GONE);
                dirNameView.setVisibility(View.VISIBLE);
                dirNameView.setText(no.getPath().getObjectName());
                fileSizeView.setVisibility(View.GONE);
            }

        }
        return result;
    }

    public void switchMultipleMode() {
        setChoiceMode(CHOICE_MODE_MULTIPLE);
    }

    public void switchSingleMode() {
        setChoiceMode(CHOICE_MODE_SINGLE);
    }

    /**
     * The list is redrawn only on a real change, so each row rebinds with the controls for the new
     * mode.
     */
    private void setChoiceMode(int choiceMode) {
        if (mChoiceMode != choiceMode) {
            this.mChoiceMode = choiceMode;
            notifyDataSetChanged();
        }
    }
    
}
