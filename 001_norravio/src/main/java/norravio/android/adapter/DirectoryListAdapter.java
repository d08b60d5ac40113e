/*
 * Backs a directory picker list whose first row is a fixed up-to-parent entry and whose other rows
 * are the directories given to setDirectories. Every position is therefore shifted by one: row i
 * shows directories.get(i - 1), and getCount adds one for the header row. getView reuses a
 * convertView only when it is a RelativeLayout; otherwise it inflates a new item row.
 */
package norravio.android.adapter;

import static norravio.android.common.Preconditions2.checkNotNull;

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
import norravio.android.dao.NorravioDirectory;

public class DirectoryListAdapter extends BaseAdapter {
    protected final Activity activity;
    /**
     * setDirectories replaces this whole list; it starts empty, so the list first shows only the
     * parent row.
     */
    protected List<NorravioDirectory> directories;

    public DirectoryListAdapter(Activity activity) {
        checkNotNull(activity);
        this.activity = activity;
        directories = new ArrayList<NorravioDirectory>();
    }

    public void setDirectories(List<NorravioDirectory> directories) {
        // The caller's list is kept by reference, so later changes to it show after the next
        // notify.
        this.directories = directories;
        notifyDataSetChanged();
    }

    /**
     * Linear scan that compares paths with equals; an empty list gives false.
     */
    public boolean containsPath(NorravioPath path) {
        for (NorravioDirectory dir : directories) {
            if (dir.getPath().equals(path)) {
                return true;
            }
        }
        return false;
    }

    public NorravioDirectory getDirectory(int position) {
        // Takes a list position, not an index: position 1 maps to element 0, and position 0 would
        // ask for index -1 and throw.
        return directories.get(position - 1);
    }

    public List<NorravioDirectory> copyDirectories() {
        // Returns a shallow copy, unlike getDirectories, which hands out the live list.
        return new ArrayList<NorravioDirectory>(directories);
    }

    public List<NorravioDirectory> getDirectories() {
        return this.directories;
    }

    @Override
    public int getCount() {
        // One extra row for the parent entry, so three directories give a count of four.
        return directories.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        if (i == 0) {
            return null;
        }
        return directories.get(i - 1);
    }

    @Override
    public long getItemId(int i) {
        if (i == 0) {
            return -1L;
        }
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        if (convertView == null || !(convertView instanceof RelativeLayout)) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.send_to_norravio_item, parent, false);
        }
        TextView nameText = (TextView) convertView.findViewById(R.id.directory_name);
        ImageView iconView = (ImageView) convertView.findViewById(R.id.directory_icon);
        if (i == 0) {
            nameText.setText(R.string.up_to_parent);
            iconView.setImageResource(R.drawable.icon_folder_back);
        } else {
            NorravioDirectory file = getDirectory(i);
            nameText.setText(file.getPath().getObjectName());
            iconView.setImageResource(R.drawable.icon_folder);
        }
        return convertView;
    }
    
     public void refresh() {}
}
