/*
 * Callback reporting that a child view became selected or deselected.
 */
package norravio.android.widget;

import android.view.View;

public interface ChildSelectionListener {
  void onChildSelected(View child, boolean isSelected);
}
