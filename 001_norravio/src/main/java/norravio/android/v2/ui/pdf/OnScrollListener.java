/*
 * Scroll callbacks carrying visible item positions and counts, plus notice when a child view is
 * attached.
 */
package norravio.android.v2.ui.pdf;

import android.view.View;

public interface OnScrollListener {
  public void onScrolled(int firstVisibleItem, int visibleItemCount, int totalItemCount);

  void onViewAttached(View child);

  public void onScrollStateChanged(int scrollState, int visibleItemCount, int totalItemCount);
}
