/*
 * Dialog that offers every touch event to its UserGuideDialogFragment first. Events the fragment
 * consumes stop there, and all others go through normal dialog dispatch.
 */
package norravio.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;

class TouchInterceptDialog extends Dialog {

  final UserGuideDialogFragment fragment;

  TouchInterceptDialog(UserGuideDialogFragment fragment, Context context, int themeResId) {
    super(context, themeResId);
    this.fragment = fragment;
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    if (fragment.handleTouch(ev)) {
      return true;
    }
    return super.dispatchTouchEvent(ev);
  }
}
