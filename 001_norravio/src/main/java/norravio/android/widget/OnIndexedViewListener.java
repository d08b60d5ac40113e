/*
 * Listener given an int state together with a View.
 */
package norravio.android.widget;

import android.view.View;

public interface OnIndexedViewListener {
  void onIndexedView(int state, View view);
}
