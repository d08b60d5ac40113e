/*
 * Callback reporting an action string together with the view that triggered it.
 */
package norravio.android.fragment;

import android.view.View;

public interface ViewActionListener {
  void onViewAction(View source, String action);
}
