/*
 * Keeps one list row's check box in step with a state change reported by a custom widget, copying
 * the new checked value onto the row's view.
 */
package norravio.android.v2.ui.fileinfos;

import android.view.View;
import android.widget.Checkable;

import com.zhy.adapter.abslistview.ViewHolder;

import norravio.android.R;
import norravio.android.widget.OnViewStateChangedListener;

class CheckableViewStateListener implements OnViewStateChangedListener {
    final FileInfoAdapter adapter;
    final ViewHolder      holder;

    CheckableViewStateListener(FileInfoAdapter adapter, ViewHolder holder) {
        this.adapter = adapter;

        this.holder = holder;
    }

    @Override
    public void onViewStateChanged(View v, boolean checked) {
        ((Checkable) holder.getView(R.id.check_file_info_betah_operation)).setChecked(checked);
    }
}
