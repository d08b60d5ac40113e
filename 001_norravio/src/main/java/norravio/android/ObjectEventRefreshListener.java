/*
 * Any child click, whatever its position or view, reloads the event list with false as its
 * argument.
 */
package norravio.android;

import android.view.View;

import norravio.android.widget.OnChildClickListener;

class ObjectEventRefreshListener implements OnChildClickListener {
    final ObjectEventListActivity activity;

    ObjectEventRefreshListener(ObjectEventListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChildClick(int position, View child) {
        activity.loadEvents(false);
    }
}
