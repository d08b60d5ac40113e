/*
 * Update listener for the progress animation: it scales each Integer animated value by one
 * hundredth onto the activity's progress bar and hides the bar when it reaches 100.
 */
package norravio.android.v2.ui.missioncenter;

import android.animation.ValueAnimator;
import android.view.View;

class ProgressAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final MissionCenterActivity activity;

    ProgressAnimationListener(MissionCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The animated value is divided by 100f; for example, 5000 sets progress 50.0, and 10000
        // sets 100.
        activity.progressBar.setProgress(((Integer) animator.getAnimatedValue()) / 100f);
        // Once the bar reports exactly 100, it is set to GONE, so it disappears when loading is
        // complete.
        if (activity.progressBar.getProgress() == 100) {
            activity.progressBar.setVisibility(View.GONE);
        }
    }
}
