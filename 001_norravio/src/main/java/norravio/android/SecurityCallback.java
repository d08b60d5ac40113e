package norravio.android;

import android.os.Bundle;
import android.view.MotionEvent;

public interface SecurityCallback extends IActivityLife {
    void onSaveInstanceState(Bundle outState);

    /**
     * @param event touch event
     * @return If the event was handled, return true. Otherwise, return false.
     */
    boolean dispatchTouchEvent(MotionEvent event);

    interface ResetTimerCallback {
        void resetTimer();
    }

}
