/*
 * Offers every touch to the owning fragment first, and runs normal dialog dispatch only when the
 * fragment's handleTouch returns false.
 */
package norravio.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;

class BottomSheetDialog2 extends Dialog {

    final BottomSheetFragment fragment;

    BottomSheetDialog2(BottomSheetFragment fragment, Context context, int theme) {
        super(context, theme);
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
