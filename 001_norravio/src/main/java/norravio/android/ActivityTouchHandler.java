/*
 * Contract for activity components that restore saved state and consume touch events.
 */
package norravio.android;

import android.os.Bundle;
import android.view.MotionEvent;

public interface ActivityTouchHandler extends ActivityComponent {
    void restoreState(Bundle savedInstanceState);

    boolean handleTouch(MotionEvent ev);
}
