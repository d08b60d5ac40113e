/*
 * Counts down the shared latch each time an animation ends. When the count reaches zero, all the
 * animations sharing that latch have finished, so the list view goes back to STATE_IDLE.
 */
package norravio.android.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import java.util.concurrent.CountDownLatch;

class ListHideAnimatorListener extends AnimatorListenerAdapter {

  final CountDownLatch latch;
  final NSListView view;

  ListHideAnimatorListener(NSListView view, CountDownLatch latch) {
    this.view = view;
    this.latch = latch;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    super.onAnimationEnd(animation);
    latch.countDown();
    if (latch.getCount() == 0) {
      view.state = StateConstants.STATE_IDLE;
    }
  }
}
