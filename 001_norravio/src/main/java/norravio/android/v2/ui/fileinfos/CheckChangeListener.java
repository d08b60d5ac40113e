/*
 * Copies a toggle event onto the checkbox inside one list row by finding the check view in the
 * held ViewHolder and setting it to the toggled value.
 */
package norravio.android.v2.ui.fileinfos;

import android.view.View;
import android.widget.Checkable;

import com.zhy.adapter.abslistview.ViewHolder;

import norravio.android.R;
import norravio.android.widget.OnViewToggleListener;

class CheckChangeListener implements OnViewToggleListener {
    final ViewHolder holder;
    final FileInfoAdapter adapter;

    CheckChangeListener(FileInfoAdapter adapter, ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onViewToggled(View v, boolean value) {
        // The cast needs the view with this id to implement Checkable, or it throws
        // ClassCastException.
        Checkable checkable = (Checkable) holder.getView(R.id.check_file_info_betah_operation);
        checkable.setChecked(value);
    }
}
