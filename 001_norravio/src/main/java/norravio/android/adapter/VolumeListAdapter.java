/*
 * Lists storage volumes as rows of the external_storage_item layout, each with a folder icon, a
 * name taken from a string resource and a path as the description.
 */
package norravio.android.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import norravio.android.R;

/**
 * List adapter for storage volumes.
 */
public class VolumeListAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Each pair holds a string resource id for the name and the volume path; the list is read
     * directly and not copied.
     */
    private final List<Pair<Integer, String>> mVolumeList;

    /**
     * Constructor.
     *
     * @param context the context
     * @param volumeList the volume list
     */
    public VolumeListAdapter(Context context, List<Pair<Integer, String>> volumeList) {
        // Neither argument is checked; a null list fails at the first getCount.
        this.mContext = context;
        this.mVolumeList = volumeList;
    }

    @Override
    public int getCount() {
        return mVolumeList.size();
    }

    @Override
    public Object getItem(int position) {
        return mVolumeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parentViewGroup) {
        View result = convertView;
        if (result == null || !(result instanceof RelativeLayout)) {
            result = LayoutInflater.from(mContext).inflate(R.layout.external_storage_item, parentViewGroup, false);
        }
        ImageView iconView = (ImageView) result
                .findViewById(R.id.external_storage_file_icon);
        iconView.setImageResource(R.drawable.icon_folder);
        TextView volumeNameView = (TextView) result.findViewById(R.id.external_storage_file_name);
        TextView volumePathView = (TextView) result.findViewById(R.id.external_storage_file_desc);

        Pair<Integer, String> volume = mVolumeList.get(position);
        // setText with an int looks up a string resource, so first must be a valid resource id,
        // not a number to display.
        volumeNameView.setText(volume.first.intValue());
        volumePathView.setText(volume.second);
        return result;
    }
}
