/*
 * Counts down a shared latch whenever an animation ends and, once the count reaches zero, sets the
 * list view's state to 1.
 */
package norravio.android.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import java.util.concurrent.CountDownLatch;

class CollapseCompleteListener extends AnimatorListenerAdapter {

  final NSListView listView;
  final CountDownLatch latch;

  CollapseCompleteListener(NSListView listView, CountDownLatch latch) {
    this.listView = listView;
    this.latch = latch;
  }

  @Override public void onAnimationEnd(Animator animation) {
    super.onAnimationEnd(animation);
    latch.countDown();
    // The count stays at zero once reached, so any later animation end sets the state again.
    if (latch.getCount() == 0) {
      listView.state = 1;
    }
  }
}
