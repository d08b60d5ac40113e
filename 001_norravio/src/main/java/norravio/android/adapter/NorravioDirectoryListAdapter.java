/*
 * Lists directories in a picker. Row 0 is a fixed up-to-parent entry, and rows 1 to n map to list
 * index position - 1. getCount, getItem, getItemId and getNorravioDirectory all depend on that
 * offset. Each row shows a folder icon and the directory's object name.
 */
package norravio.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import norravio.android.R;
import norravio.android.common.NorravioPath;
import norravio.android.common.Preconditions;
import norravio.android.dao.NorravioDirectory;

public class NorravioDirectoryListAdapter extends BaseAdapter {

    protected final Activity activity_;
    /**
     * Replaced whole by changeDataSource. getObjects hands out this same list.
     */
    protected List<NorravioDirectory> directoryList_;

    public NorravioDirectoryListAdapter(Activity activity) {
        Preconditions.checkNotNull(activity);
        activity_ = activity;
        directoryList_ = new ArrayList<NorravioDirectory>();
    }

    /**
     * The given list is stored as is, not copied. Changes the caller makes later show up in the
     * adapter, and a null list would make getCount fail.
     */
    public void changeDataSource(List<NorravioDirectory> noList) {
        directoryList_ = noList;
        notifyDataSetChanged();
    }

    /**
     * A linear scan that compares paths with equals.
     */
    public boolean containsPath(NorravioPath path) {
        for (NorravioDirectory nd : directoryList_)
            if (nd.getPath().equals(path))
                return true;
        return false;
    }

    public NorravioDirectory getNorravioDirectory(int position) {
        // Row 1 reads index 0. Row 0 would give index -1 and throw, so callers must skip the
        // parent row.
        return directoryList_.get(position - 1);
    }

    public List<NorravioDirectory> cloneObjects() {
        return new ArrayList<NorravioDirectory>(directoryList_);
    }

    public List<NorravioDirectory> getObjects() {
        return directoryList_;
    }

    @Override
    public int getCount() {
        // One extra row for the parent entry, so an empty list still shows one row.
        return directoryList_.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? null : directoryList_.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        // The parent row gets -1. Other rows use their position, not an id from the directory.
        return position == 0 ? -1 : position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View result = convertView;
        // A recycled view is reused only if it is a RelativeLayout. Otherwise a new row is
        // inflated.
        if (result == null || !(result instanceof RelativeLayout)) {
            result = LayoutInflater.from(activity_).inflate(R.layout.send_to_norravio_item, parent, false);
        }

        TextView directoryNameView = (TextView) result.findViewById(R.id.directory_name);
        ImageView iconView = (ImageView) result.findViewById(R.id.directory_icon);

        // Row 0 always shows the parent entry, whatever the list holds.
        if (position == 0) {
            directoryNameView.setText(R.string.up_to_parent);
            iconView.setImageResource(R.drawable.icon_folder_back);
        } else {
            NorravioDirectory norravioDirectory = getNorravioDirectory(position);
            directoryNameView.setText(norravioDirectory.getPath().getObjectName());
            iconView.setImageResource(R.drawable.icon_folder);
        }

        return result;
    }
    
    /**
     * Has no body.
     */
    public void onDestory() {
	}
}
