/*
 * Adapter for a list of object events. Its rows live in the base class's mDatas, which
 * replaceItems empties and refills. Each row is bound to an icon, a display name and a subtitle
 * built from the operation, the type, the editor and the time. findEvent looks up a row by path
 * and throws FatalException when none matches.
 */
package norravio.android;

import android.content.Context;

import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import norravio.android.common.FileIconResolver;
import norravio.android.common.NorravioPath;
import norravio.android.common.Preconditions;
import norravio.android.common.exceptions.ExceedMaxRemoteListThreshold;
import norravio.android.common.exceptions.FatalException;
import norravio.android.connection.ObjectEvent;

class ObjectEventAdapter extends CommonAdapter<ObjectEvent> {

    // Accessors used by the owning screen to reach the private helpers below.
    static ObjectEvent findEventIn(ObjectEventAdapter adapter, NorravioPath path) {
        return adapter.findEvent(path);
    }

    static void replaceItemsIn(ObjectEventAdapter adapter, List<ObjectEvent> items) {
        adapter.replaceItems(items);
    }

    ObjectEventAdapter(Context context) {
        // The adapter starts with its own empty list, which replaceItems later clears and refills
        // in place.
        super(context, R.layout.item_object_event, new ArrayList<ObjectEvent>());
    }

    private void replaceItems(List<ObjectEvent> items) {
        // The contents are replaced in place and the view is notified to redraw. An empty list
        // leaves no rows.
        mDatas.clear();
        mDatas.addAll(items);
        notifyDataSetChanged();
    }

    ObjectEvent findEvent(NorravioPath path) {
        // A null path is rejected by Preconditions before the scan.
        Preconditions.checkNotNull(path);
        // A linear scan where the first matching row wins if paths repeat. It returns a new
        // ObjectEvent built from the match, not the stored instance.
        for (ObjectEvent e : mDatas) {
            if (path.equals(e.getPath())) {
                return new ObjectEvent(e);
            }
        }
        // The exception message starts with the path string that failed to match.
        throw new FatalException(path.getNorravioPath() + ExceedMaxRemoteListThreshold.unscramble(""));
    }

    @Override
    protected void convert(ViewHolder holder, ObjectEvent item, int position) {
        NorravioPath path = item.getPath();
        int rpid = getIconResource(item.isDir(), path);
        holder.setImageResource(R.id.imageview_objecteventlist_icon, rpid);
        holder.setText(R.id.textview_objecteventlist_title, path.getDisplayName());
        holder.setText(R.id.textview_object_eventlist_subtitle, buildSubtitle(item));
    }

    private int getIconResource(boolean isDir, NorravioPath path) {
        return FileIconResolver.getInstance().getIconResource(isDir, path);
    }

    private String buildSubtitle(ObjectEvent item) {
        // For example, the subtitle joins the operation string, then the folder or file string,
        // then a separator string, the editor's nickname, a space and the readable time.
        return new StringBuilder()
            .append(mContext.getString(item.getOpValue()))
            .append(item.isDir() ? mContext.getString(R.string.objecteventlist_type_folder) : mContext.getString(R.string.objecteventlist_type_file))
            .append(mContext.getString(R.string.objecteventlist_special_character))
            .append(item.getEditorNickName())
            .append(' ')
            .append(item.getTimestamp().getReadableTime())
            .toString();
    }
}
