/*
 * Reports a group view and whether it is now collapsed.
 */
package norravio.android.widget;

import android.view.View;

public interface OnViewToggleListener {
  void onViewToggled(View groupView, boolean collapsed);
}
