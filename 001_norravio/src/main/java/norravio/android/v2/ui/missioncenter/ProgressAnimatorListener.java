/*
 * Copies each animated progress value onto the mission center bar and hides the bar once it
 * reports 100.
 */
package norravio.android.v2.ui.missioncenter;

import android.animation.ValueAnimator;
import android.view.View;

class ProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int val = (int) animation.getAnimatedValue();
        // The integer value is divided by 100 before it is set. For example, an animated value of
        // 80 becomes 0.8.
        activity.progressBar.setProgress(val / 100f);
        if (activity.progressBar.getProgress() == 100) {
            activity.progressBar.setVisibility(View.GONE);
        }
    }

    ProgressAnimatorListener(MissionCenterActivity activity) {
        this.activity = activity;
    }

    final MissionCenterActivity activity;
}
