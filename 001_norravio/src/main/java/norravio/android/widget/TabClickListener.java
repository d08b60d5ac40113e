/*
 * Each listener is bound to one tab index when created. On click it reports that index to the
 * bar's tab-selected listener, read at click time, if one is set.
 */
package norravio.android.widget;

import android.view.View;

class TabClickListener implements View.OnClickListener {

    final BottomBar bar;
    private int index;

    public TabClickListener(BottomBar bar, int index) {
        this.bar = bar;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        if (bar.tabSelectedListener != null) {
            bar.tabSelectedListener.onTabSelected(index);
        }
    }

}
