package norravio.android;

import android.view.View;

import norravio.android.widget.OnIndexedViewListener;

class ObjectEventRefreshCallback implements OnIndexedViewListener {
  final ObjectEventListActivity activity;

  ObjectEventRefreshCallback(ObjectEventListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onIndexedView(int index, View view) {
    activity.loadEvents(false);
  }
}
