/*
 * Lists recently opened files, one row each. Each row has an icon chosen from the file path, the
 * object name as its title, and a description formatted from the file's byte size and readable
 * open time. Rows are read by position straight from the list given to the constructor or to
 * setFiles, with no header rows. getView reuses a convertView only when it is a RelativeLayout.
 */
package norravio.android.adapter;

import static norravio.android.common.Preconditions2.checkNotNull;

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
import norravio.android.common.IconResolver;
import norravio.android.common.RecentlyOpenedFile;
import norravio.android.utils.CryptoUtils;

public class RecentlyOpenedFileListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Not final, so setFiles can replace it with a new list.
     */
    private       List<RecentlyOpenedFile> files;

    public RecentlyOpenedFileListAdapter(Context context, List<RecentlyOpenedFile> files) {
        checkNotNull(context);
        checkNotNull(files);
        this.context = context;
        this.files   = files;
    }

    public void setFiles(List<RecentlyOpenedFile> files) {
        this.files = files;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int i) {
        return files.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so ids do not stay attached to a file across setFiles.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        // The item is read before any inflation, so a bad position throws before any view work is
        // done.
        RecentlyOpenedFile file = files.get(i);
        if (convertView == null || !(convertView instanceof RelativeLayout)) {
            convertView = LayoutInflater.from(context)
                                        .inflate(
                                                R.layout.recently_opened_file_list_item,
                                                parent, false);
        }

        ImageView iconView    = (ImageView) convertView.findViewById(R.id.explorer_file_icon);
        TextView  titleView   = (TextView) convertView.findViewById(R.id.explorer_file_name);
        TextView  contentView = (TextView) convertView.findViewById(R.id.explorer_file_desc);

        iconView.setImageResource(IconResolver.getInstance().getIconResource(file.getPath()));

        // set the name of the file
        titleView.setText(file.getPath().getObjectName());

        // set the size and time of the file
        String arrayVals = context.getString(R.string.recently_opened_file_desc);
        String size = CryptoUtils.formatByteSize(file.getSize());
        String time = file.getOpenedTime().getReadableTime();
        // Fills the resource format with the formatted size as the first argument and the time as
        // the second, so the placeholders in the string resource must be in that order.
        String result = String.format(arrayVals, size, time);
        contentView.setText(result);
        return convertView;
    }
}
