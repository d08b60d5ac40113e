/*
 * Counts down a shared latch each time an animation ends. When the count reaches zero, it sets the
 * list view's state back to STATE_NONE, so the state changes only after every animator counted by
 * that latch has finished.
 */
package norravio.android.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import java.util.concurrent.CountDownLatch;

class ResetLayoutListener extends AnimatorListenerAdapter {

    final NSListView listView;
    final CountDownLatch latch;

    ResetLayoutListener(NSListView listView, CountDownLatch latch) {
        this.listView = listView;
        this.latch = latch;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        latch.countDown();
        if (latch.getCount() == 0) {
            listView.state = ViewStates.STATE_NONE;
        }
    }
}
