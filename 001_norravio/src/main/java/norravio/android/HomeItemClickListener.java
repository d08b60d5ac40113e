/*
 * Forwards a tap on a drawer menu row to the home screen's item selection, and ignores long
 * presses.
 */
package norravio.android;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

class HomeItemClickListener implements MultiItemTypeAdapter.OnItemClickListener {
    final NorravioHome home;

    HomeItemClickListener(NorravioHome norravioHome) {
        this.home = norravioHome;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
        // Positions outside the adapter's data range, such as -1 or one past the end, are ignored
        // rather than looked up.
        if (i >= 0 && i < this.home.drawerMenuAdapter.getDatas().size()) {
            this.home.onItemSelected(this.home.drawerMenuAdapter.getMenuItem(i));
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
        return false;
    }
}
