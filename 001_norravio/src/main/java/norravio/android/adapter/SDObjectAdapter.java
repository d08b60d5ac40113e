/*
 * Lists the entries of one local directory for browsing, with a fixed first row that leads up to
 * the parent directory. Every later position maps to objects_[position - 1], and getItem,
 * getItemId and getView all apply that shift. The mode chosen by the factory decides whether file
 * rows show a selection checkbox, whose checked state comes from a set of absolute paths.
 */
package norravio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.Set;

import norravio.android.R;
import norravio.android.common.MIMEIconIdMap;
import norravio.android.common.NSMimeTypeMap;
import norravio.android.common.Preconditions;
import norravio.android.utils.DirectoryUtils;
import norravio.android.utils.StringUtils;

public class SDObjectAdapter extends BaseAdapter {

    /** Selection mode of the adapter */
    private static enum Mode {
        /**
         * UPLOAD_SELECTOR shows a checkbox on file rows; SAVE_AS never does.
         */
        UPLOAD_SELECTOR, SAVE_AS
    };

    private final Context context_;
    private final File[] objects_;
    /**
     * Absolute paths of the files shown as checked; null in SAVE_AS mode, where it is never read.
     */
    private Set<String> selectedPathSet_;
    private Mode mode_;

    /**
     * Private so that instances come only from the two factories, which keep mode and selection
     * set consistent; the set is required only when uploads are being selected.
     */
    private SDObjectAdapter(Context context, File[] objects, Set<String> selectedPathSet, Mode mode) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(objects);
        if (mode == Mode.UPLOAD_SELECTOR) {
            Preconditions.checkNotNull(selectedPathSet);
        }
        this.context_ = context;
        this.objects_ = objects;
        this.selectedPathSet_ = selectedPathSet;
        this.mode_ = mode;
    }

    public static SDObjectAdapter newForUpload(Context context, File[] objects,
            Set<String> selectedPathSet) {
        return new SDObjectAdapter(context, objects, selectedPathSet, Mode.UPLOAD_SELECTOR);
    }

    public static SDObjectAdapter newSaveAs(Context context, File[] objects) {
        return new SDObjectAdapter(context, objects, null, Mode.SAVE_AS);
    }

    @Override
    public int getCount() {
        // One extra row for the parent entry, so an empty directory still has a count of 1.
        return objects_.length + 1;
    }

    @Override
    public Object getItem(int position) {
        if (position == 0) {
            return null;
        } else {
            return objects_[position - 1];
        }
    }

    @Override
    public long getItemId(int position) {
        // The parent row gets -1; row 3 gets id 2, which is its index into objects_.
        return (position == 0 ? -1 : position - 1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parentViewGroup) {
        View result = convertView;
        // Inflates a new view when there is nothing to recycle or the recycled view is not a
        // RelativeLayout.
        if (result == null || !(result instanceof RelativeLayout)) {
            result = LayoutInflater.from(context_).inflate(R.layout.external_storage_item,
                    parentViewGroup, false);
        }

        TextView fileNameView = (TextView) result
                .findViewById(R.id.external_storage_file_name);
        ImageView iconView = (ImageView) result
                .findViewById(R.id.external_storage_file_icon);
        TextView fileSizeView = (TextView) result
                .findViewById(R.id.external_storage_file_desc);
        CheckBox fileSelect = (CheckBox) result
                        .findViewById(R.id.external_storage_file_select);

        // Each branch sets every visibility, because a recycled view may still show the checkbox
        // or size of another row.
        if (position == 0) {
            iconView
                    .setImageResource(R.drawable.icon_folder_back);
            fileNameView.setText(R.string.up_to_parent);
            fileSizeView.setVisibility(View.GONE);
            fileSelect.setVisibility(View.GONE);
        } else {
            File file = objects_[position - 1];
            fileNameView.setText(file.getName());
            if (file.isFile()) {
                // The icon is found in three steps: from the file extension to a MIME type, then
                // from the MIME type to an icon id.
                iconView.setImageResource(MIMEIconIdMap.getSingleton()
                        .getIconIdFromMIME(
                                NSMimeTypeMap.getSingleton().getMimeTypeFromExtension(
                                        DirectoryUtils.getFileExtension(file))));
                fileSizeView.setVisibility(View.VISIBLE);
                fileSizeView.setText(StringUtils
                        .readableFileSize(file.length()));

                if (mode_ == Mode.UPLOAD_SELECTOR) {
                    fileSelect.setVisibility(View.VISIBLE);
                    // setChecked is called both ways so a recycled checkbox does not keep the
                    // previous file's state.
                    if (selectedPathSet_.contains(file.getAbsolutePath())) {
                        fileSelect.setChecked(true);
                    } else {
                        fileSelect.setChecked(false);
                    }
                } else {
                    fileSelect.setVisibility(View.GONE);
                }
            } else {
                iconView.setImageResource(R.drawable.icon_folder);
                fileSizeView.setVisibility(View.GONE);
                fileSelect.setVisibility(View.GONE);
            }
        }

        return result;
    }

}
