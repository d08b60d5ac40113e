/*
 * Operations a page view supports for freeing and clearing its content and refreshing a patch
 * area.
 */
package norravio.android.v2.ui.pdf;

import android.graphics.Rect;

public interface PageView {
  void recycle();

  void clearPage();

  int getTop();

  void clearPatch();

  void updatePatch(boolean force, Rect rect);
}
